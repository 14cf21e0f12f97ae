/*
 * Runs one game session in the mode passed in the launch intent and keeps a best score per mode in
 * a small SQLite key/value table. onCreate reads the mode, opens the database, shows the stored
 * best, registers itself as the board's listener and resets the board. Score events from the board
 * update the shown score and store it when it beats the saved value. In countdown mode, a
 * background task started in onPostCreate ticks the time shown in iconTextView down and ends in a
 * timeout dialog. The activityFinished flag, set by finish() and onDestroy(), is shared with that
 * task to stop it.
 */
package com.fenlatix.game4096;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

public class MainActivity extends BaseActivity implements GameListener {

	// Views
	private HexagonTextView iconTextView; 
	private HexagonTextView highScoreTextView;
	private HexagonTextView scoreTextView;
	private Hive4096 hive4096;
	private SQLiteOpenHelper dbHelper;
	private GameType gameType;
	/** is activity finished */
	private boolean activityFinished;


	@Override
	protected int getLayoutResID() {
		return R.layout.activity_main;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is absent, gameType stays null; scores are then keyed by the string "null"
		// and no countdown is started.
		gameType = (GameType) getIntent().getSerializableExtra(GameType.class.getName());
		// Version 1 with an empty onUpgrade, so onCreate below runs only when the database file
		// does not exist yet.
		dbHelper = new SQLiteOpenHelper(this, "persistence.db", null, 1) {

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				// The key column has no uniqueness constraint; one row per mode comes from
				// setPersistenceLong trying an update before it inserts.
				db.execSQL("create table config(key varchar, value varchar)");
			}
		};
		// This must come after dbHelper is built, because getPersistenceLong reads through it.
		highScoreTextView.setText(String.valueOf(getPersistenceLong()));
		hive4096.setGameListener(this);
		reset();
	}

	/**
	 * Only the first matching row is read; a missing row, non-numeric text or a database error all
	 * give 0, so a mode never played starts at 0.
	 */
	private long getPersistenceLong() {
		Cursor cursor = null;
		try {
			// get last maximum score from db
			cursor = dbHelper.getReadableDatabase().query("config",
				null, "key=?",
				new String[]{
					String.valueOf(gameType)
				}, null, null, null);
			if (cursor.moveToNext()) {
				return Long.parseLong(cursor.getString(cursor.getColumnIndex("value")));
			}

		} catch (Exception ex) {
			Log.e("MainActivity", "getPersistenceLong", ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * Stores the score as text under the mode name: update first, and only if no row changed add
	 * the key and insert; errors are logged and the game goes on.
	 */
	private void setPersistenceLong(long score) {
		try {
			// update to db
			String key = String.valueOf(gameType);
			ContentValues values = new ContentValues();
			values.put("value", String.valueOf(score));
			SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
			if (sqLiteDatabase.update("config", values,
				"key=?", new String[]{ key }) == 0) {
				// can't find key, then insert
				values.put("key", key);
				sqLiteDatabase.insert("config", null, values);
			}
		} catch (Exception ex) {
			Log.e("MainActivity", "setPersistenceLong", ex);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// is a countdown game ?
		if (gameType != null) {
			switch (gameType) {
				case COUNTDOWN:
					AsyncTask<Void, Integer, Void> countdownTask = new AsyncTask<Void, Integer, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							// Publishes 4097 values from 4096 down to 0, each after at least 10
							// ms, so the display runs from 40.96 to 0.00 in about 41 seconds or
							// more.
							for (int i = 4096; i >= 0; i--) {
								SystemClock.sleep(10);
								// Set by finish() or onDestroy(); stops the loop within one tick
								// after the activity closes or is recreated.
								if (activityFinished) {
									// is finished ? cancel this task
									break;
								}
								// message to the main thread
								publishProgress(i);
							}
							return null;
						}

						@Override
						protected void onProgressUpdate(Integer... values) {
							// set countdown text
							String time = String.valueOf(values[0]);
							// Shows the count as seconds with two decimals: 7 becomes "0.07", 45
							// becomes "0.45", and 4096 is split before its last two digits into
							// "40.96".
							switch (time.length()) {
								case 1:
									time = "0.0" + time;
									break;
								case 2:
									time = "0." + time;
									break;
								default:
									time = time.substring(0, time.length() - 2) + "." + time.substring(time.length() - 2);
									break;
							}
							iconTextView.setText(time);
						}

						@Override
						protected void onPostExecute(Void unused) {
							// This runs whether the loop ran out or broke early, so the flag keeps
							// the dialog off a closing activity; only OK closes the dialog and
							// finishes the activity.
							if (!activityFinished) {
								// show finish tip dialog
								AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
									.setTitle("Timeout")
									.setMessage("Your Score is: " + scoreTextView.getText())
									.setPositiveButton("OK", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											MainActivity.this.finish();
										}
									}).create();
								dialog.setCanceledOnTouchOutside(false);
								dialog.show();
							}
						}
					};
					countdownTask.execute();
					break;
			}
		}
	}

	@Override
	public void finish() {
		// The flag is set before the activity closes so the countdown loop sees it on its next
		// tick.
		activityFinished = true;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// A recreated activity is destroyed without finish(), so its countdown is stopped here too.
		activityFinished = true;
		dbHelper.close();
		super.onDestroy();
	}

	@AutoInjecter.ViewOnClickListener(R.id.resetButton)
	private void onResetClicked(HexagonTextView view) {
		reset();
	}

	/**
	 * Resets only the board and the current score; the high score display keeps its value.
	 */
	private void reset() {
		requestViewAd();
		hive4096.init();
		scoreTextView.setText("0");
	}

	/**
	 * Reads the stored best on every score event and writes only when the new score is strictly
	 * higher.
	 */
	@Override
	public void onScoreChange(long score) {
		// Score Changed
		scoreTextView.setText(String.valueOf(score));
		// set high score
		long highScore = getPersistenceLong();
		if (score > highScore) {
			// update to db
			setPersistenceLong(score);
			// set high score textview
			highScoreTextView.setText(String.valueOf(score));
		}
	}

	/**
	 * The message is filled with the board's score; the donate button asks for an interstitial ad
	 * and the restart button resets the board.
	 */
	@Override
	public void onFailed() {
		// Failed Dialog
		AlertDialog failedDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.failed_dialog_title)
			.setMessage(String.format(getResources().getString(R.string.failed_dialog_content), hive4096.getScore()))
			.setPositiveButton(R.string.donate_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					requestInterstitialAd();
				}
			})
			.setNegativeButton(R.string.restart_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					reset();
				}
			})
			.create();
		failedDialog.setCanceledOnTouchOutside(false);
		failedDialog.show();
	}

}
