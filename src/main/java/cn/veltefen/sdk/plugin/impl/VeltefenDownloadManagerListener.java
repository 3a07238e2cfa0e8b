/*
 * Callback for a download: preparation, success with a file path, or failure.
 */
package cn.veltefen.sdk.plugin.impl;

public interface VeltefenDownloadManagerListener {

	public void onPrepare();

	public void onSuccess(String path);

	public void onFailed(Throwable t);

}
