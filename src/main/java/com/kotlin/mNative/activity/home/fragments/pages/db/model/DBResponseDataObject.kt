package com.kotlin.mNative.activity.home.fragments.pages.db.model

/**
 * The DB page's response: its style list (0 font, 2 text colour, 3 row colour) and its records.
 */
class DBResponseDataObject(
    val styleAndNavigation: DBStyleAndNavigation? = null,
    val records: List<DBRecord>? = null
)

class DBStyleAndNavigation(val list: List<String>? = null)

/**
 * values holds the record's fields, and DBPageFragment stores it as the entity's list.
 */
class DBRecord(val hideLabel: String? = null, val values: Map<String, String>? = null)
