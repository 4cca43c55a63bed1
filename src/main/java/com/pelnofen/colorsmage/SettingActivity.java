package com.pelnofen.colorsmage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.pelnofen.colorsmage.util.IabBroadcastReceiver;
import com.pelnofen.colorsmage.util.IabHelper;
import com.pelnofen.colorsmage.util.IabResult;
import com.pelnofen.colorsmage.util.Inventory;
import com.pelnofen.colorsmage.util.Purchase;

public class SettingActivity extends Activity implements View.OnClickListener, IabBroadcastReceiver.IabBroadcastListener {
	Button btnGP, btnGR, btnGA, btnGF, btnGVK, btnGFace;
	DBQueryClass dbQueryClass;
	boolean reklamaOff = false;
	
	// переход на другой экран
	Intent ingoGame = null;
	
	// Debug tag, for logging
	static final String TAG = "myLOG";
	
    // SKU отключения рекламы
    static final String SKU_REKLAMA = "pelnofen_cm_reklama";
    
    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;
    
    // The helper object
    IabHelper mHelper;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		
		dbQueryClass = new DBQueryClass();
		
		btnGP = (Button) findViewById(R.id.gamePravila);
		btnGR = (Button) findViewById(R.id.gameReklama);
		btnGA = (Button) findViewById(R.id.gameAvtor);

		btnGP.setOnClickListener(this);
		btnGR.setOnClickListener(this);
		btnGA.setOnClickListener(this);
		
		
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        // Create the helper, passing it our context and the public key to verify signatures with
        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    complain("" + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Настройка завершена. Проверяем остатки товаров.");
				try {
					mHelper.queryInventoryAsync(mGotInventoryListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					e.printStackTrace();
				}
            }
        });
		
        changeUI();
	}
	

    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        Log.d(TAG, "Received broadcast notification. Querying inventory.");
		try {
			mHelper.queryInventoryAsync(mGotInventoryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			complain("Error querying inventory. Another async operation in progress.");
		}
    }
    
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                complain("Не удалось запросить инвентаризацию: " + result);
                return;
            }

            // Проверяем, оплачено ли отключение рекламы
            Purchase premiumPurchase = inventory.getPurchase(SKU_REKLAMA);
            reklamaOff = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
            Log.d(TAG, "Отключение рекламы " + (reklamaOff ? "оплачено" : "не оплачено"));

            saveToBD();

            setWaitScreen(false);
        }
    };
    
 // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Покупка завершена: " + result + ", покупка: " + purchase);

            // если мы были разобраны, выйти
            if (mHelper == null) return;

            if (result.isFailure()) {
                complain("Ошибка покупки: " + result);
                setWaitScreen(false);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                complain("Ошибка покупки. Проверка подлинности не удалась.");
                setWaitScreen(false);
                return;
            }

            Log.d(TAG, "Покупка удалась, проверяем возврат");

            // Куплено отключение рекламы?
            if (purchase.getSku().equals(SKU_REKLAMA)) {
                Log.d(TAG, "Отключение рекламы");
                alert("Вы приобрели отключение рекламы. Спасибо за покупку");
                reklamaOff = true;
                saveToBD();
                setWaitScreen(false);
            }

        }
    };

    /** Verifies the developer payload of a purchase. */
    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();

        // Полезная нагрузка не проверяется: любая покупка считается подлинной.
        return true;
    }

	// обработчик нажатия кнопки
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gamePravila: // обработчик нажатия на кнопку правила
			ingoGame = new Intent(this, RulesActivity.class);
			startActivity(ingoGame);
			finish();
			break; // конец кнопки правила
		case R.id.gameAvtor: // обработчик нажатия на кнопку автора
			ingoGame = new Intent(this, AvtorActivity.class);
			startActivity(ingoGame);
	        finish();
			break;
		case R.id.gameReklama: // обработчик нажатия на кнопку отключения рекламы покупка
	        setWaitScreen(true);

	        // пустой payload
	        String payload = "";

	        try {
				mHelper.launchPurchaseFlow(this, SKU_REKLAMA, RC_REQUEST, mPurchaseFinishedListener, payload);
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
			break; // конец обработчика отключения рекламы
		default:
			break;
		}
	}

	// сохранение настроек в БД
	void saveToBD() {
		String selectQuery;
		if (reklamaOff) {
			selectQuery = "UPDATE wtb SET numm = '1' WHERE name = 'reklama'";
			dbQueryClass.changeInDB(this, selectQuery);
		}
		changeUI();
	}
	
	// загрузка настроек из БД
	void loadInBD() {
		String selectQuery;
		
		selectQuery = "SELECT * FROM wtb WHERE name = 'reklama'";
		if (dbQueryClass.searchInDBwtb(this, selectQuery) == 1) {
			reklamaOff = true;
		} else {
			reklamaOff = false;
		}
	}
	
	// изменение интерфейса
	void changeUI() {
		loadInBD();
		if (reklamaOff) {
			btnGR.setVisibility(View.INVISIBLE);
		}
	}
    
    void complain(String message) {
        Log.e(TAG, "**** Ошибка: " + message);
        alert("" + message);
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "" + message);
        bld.create().show();
    }
    
    void setWaitScreen(boolean set) {
    }
	
	@Override
	public void onBackPressed() {
		Intent toMenu = new Intent(this, MenuActivity.class);		
		startActivity(toMenu);
		finish();
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
			try {
				mHelper.dispose();
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
			mHelper = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (mHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // не обрабатываются IAB, поэтому передайте это в супер-класс 
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }	
}
