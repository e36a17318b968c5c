// Stand-in for Firebase (not served): in process, every app of the same database URL or storage
// bucket shares one store.
package com.google.firebase;

public class FirebaseOptions {
  private final String apiKey;
  private final String projectId;
  private final String databaseUrl;
  private final String storageBucket;

  private FirebaseOptions(Builder builder) {
    apiKey = builder.apiKey;
    projectId = builder.projectId;
    databaseUrl = builder.databaseUrl;
    storageBucket = builder.storageBucket;
  }

  public String getApiKey() {
    return apiKey;
  }

  public String getDatabaseUrl() {
    return databaseUrl;
  }

  public String getStorageBucket() {
    return storageBucket;
  }

  public static class Builder {
    private String apiKey;
    private String projectId;
    private String databaseUrl;
    private String storageBucket;

    public Builder setApiKey(String apiKey) {
      this.apiKey = apiKey;
      return this;
    }

    public Builder setProjectId(String projectId) {
      this.projectId = projectId;
      return this;
    }

    public Builder setDatabaseUrl(String databaseUrl) {
      this.databaseUrl = databaseUrl;
      return this;
    }

    public Builder setStorageBucket(String storageBucket) {
      this.storageBucket = storageBucket;
      return this;
    }

    /**
     * Builds with no checks here, whereas Firebase's build() requires an application ID to be set.
     */
    public FirebaseOptions build() {
      return new FirebaseOptions(this);
    }
  }
}
