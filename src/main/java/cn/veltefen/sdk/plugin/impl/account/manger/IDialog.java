/*
 * Contract for a dialog-like screen that receives Activity lifecycle callbacks, keeps a finishing
 * flag that can be set or queried, and exposes its content and root views.
 */
package cn.veltefen.sdk.plugin.impl.account.manger;

import android.content.Intent;
import android.view.View;

public interface IDialog {

	public void show();

	public void finish();

	public boolean isFinishing();

	public void setFinish(boolean finish);

	public void onResume();

	public void onPause();

	public void onNewIntent(Intent intent);

	public void onActivityResult(int requestCode, int resultCode, Intent data);
	
	public void onDestroy();
	
	public void showAfter();
	
	public View getContent();
	
	public View getRootView();
	
}
