package com.brivenia.core.database.converters.dbpageconverter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a record's field map as one JSON text column and reads it back; null stays null.
 */
object DBPageTypeConverter {
    private val gson = Gson()
    /**
     * Reading into a LinkedHashMap keeps the keys in the order they have in the stored JSON.
     */
    private val mapType = object : TypeToken<LinkedHashMap<String, String>>() {}.type

    @TypeConverter
    @JvmStatic
    fun fromHashMapToString(map: Map<String, String>?): String? = map?.let { gson.toJson(it) }

    @TypeConverter
    @JvmStatic
    fun fromStringToHashMap(value: String?): Map<String, String>? =
        value?.let { gson.fromJson<LinkedHashMap<String, String>>(it, mapType) }
}
