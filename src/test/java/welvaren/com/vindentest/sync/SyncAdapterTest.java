/*
 * Runs SyncAdapter.onPerformSync directly against a local VindenServer to check what the local
 * database holds after several syncs. The test signs in, creates the sync account and syncs. It
 * marks route 1 as a favourite and syncs again to show the favourite survives a sync with no
 * server changes. It then renames route 2 and retires route 3 on the server and syncs a third
 * time. Finally it checks the new name, the removal, the remaining route count, route 2's points,
 * the stored city version and the session's database version.
 */
package welvaren.com.vindentest.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vindenserver.VindenServer;
import welvaren.com.vindentest.Jobs;
import welvaren.com.vindentest.provider.VindenDatabase;
import welvaren.com.vindentest.shared.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SyncAdapterTest {

    private VindenServer server;

    @Before
    public void setUp() throws Exception {
        server = Jobs.startServer();
        VindenDatabase.seEjecutaActualizacion = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void syncKeepsFavouritesWhenNothingIsNewAndBringsAChangeAfterIt() throws Exception {
        Context context = Jobs.signedIn();
        SyncAccount.createSyncAccount(context);
        Account[] accounts = AccountManager.get(context).getAccountsByType(SyncAccount.ACCOUNT_TYPE);
        // Exactly one account of this type must exist, so accounts[0] is the one just created.
        assertEquals(1, accounts.length);
        sync(context, accounts[0]);
        VindenDatabase.markRouteAsFavorite(context, 1);
        sync(context, accounts[0]);
        // Nothing changed on the server between the two syncs, so the favourite set locally must
        // still be there.
        assertEquals(1, VindenDatabase.getFavorites(context).size());

        server.renameRoute(2, "Ruta 2 Periférico");
        server.retireRoute(3);
        sync(context, accounts[0]);

        assertEquals("Ruta 2 Periférico", VindenDatabase.getRoute(context, 2).get(0).getName());
        // A retired route must be removed locally by the sync, not just left stale.
        assertTrue(VindenDatabase.getRoute(context, 3).isEmpty());
        // With route 3 gone, only two routes remain locally.
        assertEquals(2, VindenDatabase.getAllRoutes(context).size());
        assertTrue(VindenDatabase.findRoutePoints(context, 2));
        assertNotNull(VindenDatabase.getVersion(context, VindenServer.CITY_ID));
        assertEquals(3, new SessionManager(context).getVersionDb());
    }

    private void sync(Context context, Account account) {
        SyncResult result = new SyncResult();
        // Called on the test thread with no provider client, so the sync has finished and result
        // is filled when this returns.
        new SyncAdapter(context, true).onPerformSync(account, Bundle.EMPTY, SyncAccount.AUTHORITY, null, result);
        // Each sync fails the test if any I/O exception was counted. Other error counters in
        // result.stats are not checked.
        assertEquals(0, result.stats.numIoExceptions);
    }
}
