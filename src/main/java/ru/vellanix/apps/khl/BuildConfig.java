package ru.vellanix.apps.khl;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "ru.mirerix.khl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gplayHttpsProduction";
  public static final int VERSION_CODE = 202408261;
  public static final String VERSION_NAME = "3.13.1";
  public static final String FLAVOR_store = "gplay";
  public static final String FLAVOR_scheme = "https";
  public static final String FLAVOR_server = "production";
  public static final String SCHEME = BuildConfig.FLAVOR_scheme;
  public static final String HOST = "api.service.example";
  public static final String SERVER_URL = SCHEME + "://" + HOST + '/';
  public static final String PROXY_HOST = "gateway.service.example";
  public static final String STATISTICS_HOST = "metrics.service.example";
  public static final String STATISTICS_URL = SCHEME + "://" + STATISTICS_HOST;
  public static final String MASTERCARD_SERVER_URL = "https://partner.example/api/v1/";
  public static final String MASTERCARD_CLIENT_ID = "YOUR_MASTERCARD_CLIENT_ID";
  public static final String MASTERCARD_CLIENT_SECRET = "YOUR_MASTERCARD_CLIENT_SECRET";
  public static final String YANDEX_METRICA_KEY = "YOUR_YANDEX_METRICA_KEY";
}
