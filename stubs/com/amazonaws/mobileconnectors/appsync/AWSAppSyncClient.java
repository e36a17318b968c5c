// Stand-in for AWS AppSync's client (not served): the screens only receive it and hand it to
// their view models, which ask it for nothing.
package com.amazonaws.mobileconnectors.appsync;

public class AWSAppSyncClient {
}
