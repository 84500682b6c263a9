package ai.elvetro.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String APPLICATION_ID = "ai.elvetro.app";

  public static final String BUILD_TYPE = "debug";

  public static final int VERSION_CODE = 6;

  public static final String VERSION_NAME = "1.0.5";

  public static final String API_BASE_URL = System.getProperty("ai.elvetro.app.API_BASE_URL", "https://app.sample-service.example");

  public static final String DASHBOARD_URL = "https://dash.sample-service.example";
}
