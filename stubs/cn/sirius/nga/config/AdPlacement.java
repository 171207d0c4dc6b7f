package cn.sirius.nga.config;

/** Stand-in for the ad SDK: what an ad load asks for. */
public class AdPlacement {
	private String codeId;
	private int width;
	private int height;
	
	public String getCodeId() {
		return codeId;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public static class Builder {
		private final AdPlacement placement = new AdPlacement();
		
		public Builder setCodeId(String codeId) {
			placement.codeId = codeId;
			return this;
		}
		
		public Builder setImageAcceptedSize(int width, int height) {
			placement.width = width;
			placement.height = height;
			return this;
		}
		
		/** The placeholder fills the screen either way. */
		public Builder setOrientation(int orientation) {
			return this;
		}
		
		public AdPlacement build() {
			return placement;
		}
	}
}
