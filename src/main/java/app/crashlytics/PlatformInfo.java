/*
 * Detects the cross-platform framework the app runs under. A PlatformInfo built from a Context
 * holds that context and creates one child lazily from itself. In the child, source holds the
 * platform name and info holds the Unity version. The same two fields therefore mean context and
 * child in the parent, but name and version in the child.
 */
package app.crashlytics;

import common.ResourceUtils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class PlatformInfo {
	public final Object source;
	public Object info;

	public PlatformInfo(final Context context) {
		this.source = context;
		info = null;
	}

	public PlatformInfo getOrCreateChild() {
		// Detection runs once, and later calls return the cached child.
		if (info == null) {
			info = new PlatformInfo(this);
		}
		return (PlatformInfo) info;
	}

	// Detects Unity through a string resource and Flutter through its bundled notice asset.
	public PlatformInfo(final PlatformInfo platformInfo) {

		final int resourceId = ResourceUtils.getResourceId(
				((Context) platformInfo.source),
				"com.google.firebase.crashlytics.unity_version",
				"string");
		Context context;
		// A nonzero id means the Unity version string resource exists; its text becomes info.
		if (resourceId != 0) {
			source = "Unity";
			info = ((Context) platformInfo.source).getResources().getString(resourceId);
			return;
		}
		context = ((Context) platformInfo.source);
		// With no asset manager, both fields stay null.
		if (context.getAssets() != null) {
			try {
				// Only whether the asset opens matters: the stream is closed at once, and an
				// IOException leaves both fields null.
				InputStream inputStreamOpen = ((Context) platformInfo.source).getAssets().open("flutter_assets/NOTICES.Z");
				if (inputStreamOpen != null) {
					inputStreamOpen.close();
				}
			} catch (IOException unused) {
				this.source = null;
				info = null;
				return;
			}
		} else {
			this.source = null;
			info = null;
			return;
		}
		this.source = "Flutter";
		info = null;
	}
}
