/*
 * Makes sure a sync account exists for this app and schedules syncing on it. createSyncAccount
 * reuses the first account of ACCOUNT_TYPE if there is one; otherwise it adds a new account with
 * no password or extras. In both cases scheduleSync marks AUTHORITY syncable, turns on automatic
 * sync, registers a periodic sync and asks for one now. If the account cannot be added, nothing is
 * scheduled.
 */
package welvaren.com.vindentest.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class SyncAccount {
    // The account name
    public static final String ACCOUNT = "vindenaccount";

    // The account type
    public static final String ACCOUNT_TYPE = "dacodes.com.vindentest";

    // The authority for the sync adapter's content provider
    public static final String AUTHORITY = "welvaren.com.vindentest.provider";

    // TAG para logs
    public static final String TAG = SyncAccount.class.getSimpleName();

    private static final long SECONDS_PER_MINUTE = 60L;
    private static final long SYNC_INTERVAL_IN_MINUTES = 5L;
    /**
     * addPeriodicSync takes seconds, so 5 minutes times 60 gives 300.
     */
    private static final long SYNC_INTERVAL = SYNC_INTERVAL_IN_MINUTES * SECONDS_PER_MINUTE;

    public static void createSyncAccount(Context context) {
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);

        Account [] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);

        Log.d(TAG, "Número de cuentas para esta aplicación: "+ accounts.length);

        // Only the first matching account is scheduled; any others are left as they are.
        if (accounts.length > 0) {
            scheduleSync(accounts[0]);
        } else {
            Account newAccount = new Account(ACCOUNT, ACCOUNT_TYPE);

            // Returns false when the account manager does not add the account; in that case this
            // run schedules no sync.
            if (accountManager.addAccountExplicitly(newAccount, null, null)) {
                Log.d(TAG, "Cuenta de sincronización creada.");
                scheduleSync(newAccount);
            } else {
                Log.d(TAG, "Cuenta de sincronización no creada.");
            }
        }
    }

    private static void scheduleSync(Account account) {
        // Activar la sincronización
        ContentResolver.setIsSyncable(account, AUTHORITY, 1);

        // Activar la sincronización automática
        ContentResolver.setSyncAutomatically(account, AUTHORITY, true);

        // Calendarizar la sincronización
        ContentResolver.addPeriodicSync(account, AUTHORITY, Bundle.EMPTY, SYNC_INTERVAL);

        // Solicitar la sincronización inmediata
        ContentResolver.requestSync(account, AUTHORITY, Bundle.EMPTY);
    }
}
