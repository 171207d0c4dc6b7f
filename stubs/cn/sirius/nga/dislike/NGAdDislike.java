package cn.sirius.nga.dislike;

/** Stand-in for the ad SDK: the dislike choice of a banner. */
public interface NGAdDislike {
	interface DislikeInteractionCallback {
		void onSelected(int position, String value, boolean enforce);
		void onCancel();
		void onShow();
	}
}
