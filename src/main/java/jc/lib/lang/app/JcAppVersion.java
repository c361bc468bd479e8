/*
 * Holds a version number together with its release state; toString prints major.minor.patch
 * followed by the state, so 1, 2, 3 and ALPHA give "1.2.3 ALPHA".
 */
package jc.lib.lang.app;

public class JcAppVersion {

	public enum ReleaseState {
		ALPHA
	}

	private final int			mMajor;
	private final int			mMinor;
	private final int			mPatch;
	private final ReleaseState	mReleaseState;

	public JcAppVersion(final int pMajor, final int pMinor, final int pPatch, final ReleaseState pReleaseState) {
		this.mMajor = pMajor;
		this.mMinor = pMinor;
		this.mPatch = pPatch;
		this.mReleaseState = pReleaseState;
	}

	@Override
	public String toString() {
		return this.mMajor + "." + this.mMinor + "." + this.mPatch + " " + this.mReleaseState;
	}

}
