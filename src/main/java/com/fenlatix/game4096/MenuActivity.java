/*
 * Menu screen that starts MainActivity with the chosen GameType, stored under the GameType class
 * name, which is the key MainActivity reads. finish() is overridden to ask for confirmation first,
 * and Back is routed through it. Only the dialog's exit button really closes the activity.
 */
package com.fenlatix.game4096;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class MenuActivity extends BaseActivity {

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_menu;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@AutoInjecter.ViewOnClickListener(R.id.infinityTextView)
	private void onInfinityClicked() {
		// Each click starts a new game activity on top of the menu, which stays underneath.
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra(GameType.class.getName(), GameType.INFINITY);
		startActivity(intent);
	}

	@AutoInjecter.ViewOnClickListener(R.id.countdownTextView)
	private void onCountdownClicked() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra(GameType.class.getName(), GameType.COUNTDOWN);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Since Android 12, Back on the launcher's root activity no longer reaches finish() by
		// itself, so it is sent there to ask first.
		finish();
	}

	/**
	 * Bound to the exit view as well, so both the exit view and Back show this dialog instead of
	 * closing at once.
	 */
	@AutoInjecter.ViewOnClickListener(R.id.exitTextView)
	@Override
	public void finish() {
		new AlertDialog.Builder(this).setTitle("Exit").setMessage("Exit this 4096 Game?")
			.setNegativeButton(R.string.return_game_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.setNeutralButton(R.string.donate_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					requestInterstitialAd();
				}
			})
			.setPositiveButton(R.string.exit_game_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// super is used because calling finish() here would show this dialog again.
					MenuActivity.super.finish();
				}
			})
			.show();
	}
}
