package workdb;

import android.accounts.Account;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import cancel.CancelListener;

import collection.HashedMap;
import collection.LongMap;
import collection.SimpleMap;

import com.google.android.gms.internal.ads.ia;
import com.google.android.gms.internal.ads.rg1;
import com.google.android.gms.internal.auth.i2_2;
import com.google.android.gms.internal.auth.j2_2;
import com.google.android.gms.internal.auth.k2_2;

import compat.SharedStatement;

import database.Database;
import database.InsertAdapter;

import gmsapi.RemoteCall;

import gmsclient.ApiClient;
import gmsclient.BaseClient;

import gmstasks.CompletionSource;

import json.DataRecord;

import solver.ObjectPool;

import sqlite.Statement;

import tabs.TabsClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * There is no kind field, so the constructor used decides what the slots hold and which methods
 * may be called.
 */
public final class DependencyHolder implements CancelListener, RemoteCall {
    public Object first, second, third, fourth;

    /**
     * Variant 3 holds topological sort state; any variant other than 3 or 5 leaves every slot
     * null.
     */
    public DependencyHolder(int variant) {
        switch (variant) {
            case 3:
                this.first = new ObjectPool(10, 1);
                this.second = new SimpleMap();
                this.third = new ArrayList();
                this.fourth = new HashSet();
                break;
            case 5:
                this.first = new HashedMap();
                this.second = new SparseArray();
                this.third = new LongMap();
                this.fourth = new HashedMap();
                break;
            default:
                break;
        }
    }

    /**
     * Slot order differs from parameter order: first view, second group, third callback, fourth
     * owner.
     */
    public DependencyHolder(View view, ViewGroup group, androidx.fragment.app.g_2 callback, androidx.fragment.app.i_2 owner) {
        this.fourth = owner;
        this.first = view;
        this.second = group;
        this.third = callback;
    }

    public DependencyHolder(rg1 connection, TabsClient client, ComponentName componentName, Context context) {
        this.fourth = connection;
        this.first = client;
        this.second = componentName;
        this.third = context;
    }

    public DependencyHolder(com.google.android.gms.internal.auth.a_2 client, Account account, String accountType, Bundle options) {
        this.first = client;
        this.second = account;
        this.third = accountType;
        this.fourth = options;
    }

    public DependencyHolder(DataRecord record, StringBuilder builder) {
        this.fourth = Arrays.asList(new Type[]{DataRecord.class});
        this.third = com.google.api.client.util.h_2.b(DataRecord.class, true);
        this.second = builder;
        this.first = new ValueNode(record);
    }

    /**
     * third deletes one work spec's progress, fourth deletes all progress.
     */
    public DependencyHolder(Database database) {
        this.first = database;
        this.second = new ContextNames(this, database, 4);
        this.third = new WorkProgressDeleteQuery(database, 0);
        this.fourth = new WorkProgressDeleteQuery(database, 1);
    }

    // Depth-first visit that appends each node after the nodes it depends on.
    public final void visit(Object node, ArrayList<Object> sortedResults, HashSet<Object> seen) {
        // Nodes already emitted are skipped, so a shared dependency appears once.
        if (sortedResults.contains(node)) {
            return;
        }
        // A node still on the current path means a cycle, for example a to b to a.
        if (seen.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        seen.add(node);
        // second maps a node to the nodes it depends on; a missing entry means no dependencies.
        final ArrayList<Object> neighbours = (ArrayList<Object>) ((SimpleMap) this.second).getOrDefault(node, null);
        if (neighbours != null) {
            final int count = neighbours.size();
            for (int i = 0; i < count; i++) {
                visit(neighbours.get(i), sortedResults, seen);
            }
        }
        // backtrack
        seen.remove(node);
        // Appending after the dependencies puts them first: if a depends on b, the result is [b,
        // a].
        sortedResults.add(node);
    }

    public void insertProgress(WorkProgress workProgress) {
        Database database = (Database) this.first;
        database.assertNotSuspending();
        database.beginTransaction();

        try {
            ((InsertAdapter) this.second).insert(workProgress);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }


    @Override
    public void removeView() {
        ((View) this.first).clearAnimation();
        ((ViewGroup) this.second).endViewTransition((View) this.first);
        ((androidx.fragment.app.g_2) this.third).b();
    }

    @Override
    public final void sendAccountRequest(ApiClient client, Object result) {
        try {
            Account account = (Account) this.second;
            String accountType = (String) this.third;
            Bundle bundle = (Bundle) this.fourth;
            BaseClient baseClient = (i2_2) client;
            CompletionSource ackCallback = (CompletionSource) result;
            ia authService = (j2_2) baseClient.getService();
            k2_2 listener = new k2_2(ackCallback);

            // Write order is listener, account, type, bundle, and it must match what the receiver
            // reads.
            Parcel parcel = authService.b0();
            int unusedFlag = com.google.android.gms.internal.auth.e_2.a;
            parcel.writeStrongBinder(listener);
            com.google.android.gms.internal.auth.e_2.b(parcel, account);
            parcel.writeString(accountType);
            com.google.android.gms.internal.auth.e_2.b(parcel, bundle);
            Parcel obtain = Parcel.obtain();
            try {
                authService.l.transact(1, parcel, obtain, 0);
                obtain.readException();
            } finally {
                parcel.recycle();
                obtain.recycle();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void deleteAll() {
        Database database = (Database) this.first;
        database.assertNotSuspending();
        // The statement is acquired before the transaction and released only after endTransaction.
        Statement statement = ((SharedStatement) this.fourth).acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            ((SharedStatement) this.fourth).release(statement);
        }
    }

    public void deleteByWorkSpec(String workSpecId) {
        Database database = (Database) this.first;
        database.assertNotSuspending();
        Statement statement = ((SharedStatement) this.third).acquire();
        // A null id binds SQL NULL, which matches no rows with =.
        if (workSpecId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(workSpecId, 1);
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            ((SharedStatement) this.third).release(statement);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
