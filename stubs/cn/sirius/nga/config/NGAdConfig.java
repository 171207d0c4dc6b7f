package cn.sirius.nga.config;

/** Stand-in for the ad SDK: the app's ad settings. */
public class NGAdConfig {
	private String appId;
	
	public String getAppId() {
		return appId;
	}
	
	public static class Builder {
		private final NGAdConfig config = new NGAdConfig();
		
		public Builder setAppId(String appId) {
			config.appId = appId;
			return this;
		}
		
		/** The stand-in shows no app name. */
		public Builder setAppName(String appName) {
			return this;
		}
		
		public NGAdConfig build() {
			return config;
		}
	}
}
