/*
 * Opens the SQLite database SPG_ORM through ORMLite and owns the schema for nine model tables,
 * creating them on first open and dropping and recreating them on any version change. Each table
 * has a DAO that is built lazily and cached in a field, so callers go through the getters rather
 * than calling getDao themselves. Static clear methods empty one table or a group of tables
 * through a supplied ConnectionSource and keep the schema in place. Most failures are logged
 * rather than thrown, so callers see null DAOs or unchanged tables instead of exceptions.
 */
package com.lordanex.solarpaygo.solarpaygobijli.ormlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lordanex.solarpaygo.solarpaygobijli.model.Asset;
import com.lordanex.solarpaygo.solarpaygobijli.model.Customer;
import com.lordanex.solarpaygo.solarpaygobijli.model.Defaulter;
import com.lordanex.solarpaygo.solarpaygobijli.model.Install;
import com.lordanex.solarpaygo.solarpaygobijli.model.Payment;
import com.lordanex.solarpaygo.solarpaygobijli.model.Recovery;
import com.lordanex.solarpaygo.solarpaygobijli.model.VLE;
import com.lordanex.solarpaygo.solarpaygobijli.model.Verify;
import com.lordanex.solarpaygo.solarpaygobijli.model.VerifyStatus;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Name of the database file; changing it makes the helper open a new, empty database and
     * leaves the old file where it is.
     */
    private static final String DATABASE_NAME = "SPG_ORM";
    /**
     * Each DAO field stays null until its getter first succeeds, then the same DAO is reused for
     * the life of the helper.
     */
    private Dao<Customer, Integer> customerDao = null;
    private Dao<Defaulter, Integer> defaulterDao = null;
    private Dao<Install, Integer> installDao = null;
    private Dao<Recovery, Integer> recoveryDao = null;
    private Dao<Verify, Integer> verifyDao = null;
    private Dao<VLE, Integer> vleDao = null;
    private Dao<Payment, Integer> paymentDao = null;
    private Dao<Asset, Integer> assetDao = null;
    private Dao<VerifyStatus, Integer> verifyStatusDao = null;
    /**
     * Passed to the superclass; raising it makes Android call onUpgrade on the next open, which
     * deletes every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Passes null as the cursor factory, so SQLite's default cursor is used.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs when the database file does not yet exist. The nine createTable calls run in order and
     * the first exception stops the rest: an android.database.SQLException is rethrown and aborts
     * the open, while a java.sql.SQLException, which TableUtils declares, is only logged and
     * leaves the later tables uncreated.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Customer.class);
            TableUtils.createTable(connectionSource, Defaulter.class);
            TableUtils.createTable(connectionSource, Install.class);
            TableUtils.createTable(connectionSource, Recovery.class);
            TableUtils.createTable(connectionSource, Verify.class);
            TableUtils.createTable(connectionSource, VLE.class);
            TableUtils.createTable(connectionSource, Payment.class);
            TableUtils.createTable(connectionSource, Asset.class);
            TableUtils.createTable(connectionSource, VerifyStatus.class);
        } catch (SQLException e) {
            // Wrapping in RuntimeException sends the failure to whatever code opened the database
            // instead of returning normally with the schema unfinished.
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        } catch (java.sql.SQLException e) {
            Log.e("DBHelper.onCreate", "" + e.toString());
        }
    }

    /**
     * The old and new version numbers are ignored, so every upgrade drops all nine tables and
     * rebuilds them empty. With ignoreErrors set to true, a missing table is skipped, so the
     * later tables are still dropped and onCreate still runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, Customer.class, true);
            TableUtils.dropTable(connectionSource, Defaulter.class, true);
            TableUtils.dropTable(connectionSource, Install.class, true);
            TableUtils.dropTable(connectionSource, Recovery.class, true);
            TableUtils.dropTable(connectionSource, Verify.class, true);
            TableUtils.dropTable(connectionSource, VLE.class, true);
            TableUtils.dropTable(connectionSource, Payment.class, true);
            TableUtils.dropTable(connectionSource, Asset.class, true);
            TableUtils.dropTable(connectionSource, VerifyStatus.class, true);
            // Rebuilds the empty tables right after the drops, inside the same try, so a drop that
            // throws skips the rebuild.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't update database", e);
            throw new RuntimeException(e);
        } catch (java.sql.SQLException e) {
            Log.e("DBHelper.onUpdate", "" + e.toString());
        }

    }

    /**
     * Builds the DAO on first use and caches it. If getDao throws, the error is logged and null is
     * returned, and the next call tries again because the field is still null; the other DAO
     * getters follow the same pattern.
     */
    public Dao<Customer, Integer> getCustomerDao() {
        if (customerDao == null) {
            try {
                customerDao = getDao(Customer.class);
            } catch (java.sql.SQLException e) {
                Log.e("getCustomerDao", "" + e.toString());
            }
        }
        return customerDao;
    }

    public Dao<Defaulter, Integer> getDefaulterDao() {
        if (defaulterDao == null) {
            try {
                defaulterDao = getDao(Defaulter.class);
            } catch (java.sql.SQLException e) {
                Log.e("getDefaulterDao", "" + e.toString());
            }
        }
        return defaulterDao;
    }

    public Dao<Install, Integer> getInstallDao() {
        if (installDao == null) {
            try {
                installDao = getDao(Install.class);
            } catch (java.sql.SQLException e) {
                Log.e("getInstallDaoDao", "" + e.toString());
            }
        }
        return installDao;
    }

    public Dao<Recovery, Integer> getRecoveryDao() {
        if (recoveryDao == null) {
            try {
                recoveryDao = getDao(Recovery.class);
            } catch (java.sql.SQLException e) {
                Log.e("getVerifyDao", "" + e.toString());
            }
        }
        return recoveryDao;
    }

    public Dao<Verify, Integer> getVerifyDao() {
        if (verifyDao == null) {
            try {
                verifyDao = getDao(Verify.class);
            } catch (java.sql.SQLException e) {
                Log.e("getVerifyDao", "" + e.toString());
            }
        }
        return verifyDao;
    }

    public Dao<VLE, Integer> getVLEDao() {
        if (vleDao == null) {
            try {
                vleDao = getDao(VLE.class);
            } catch (java.sql.SQLException e) {
                Log.e("getVleDao", "" + e.toString());
            }
        }
        return vleDao;
    }

    public Dao<Payment, Integer> getPaymentDao() {
        if (paymentDao == null) {
            try {
                paymentDao = getDao(Payment.class);
            } catch (java.sql.SQLException e) {
                Log.e("getPaymentDao", "" + e.toString());
            }
        }
        return paymentDao;
    }

    public Dao<Asset, Integer> getAssetDao() {
        if (assetDao == null) {
            try {
                assetDao = getDao(Asset.class);
            } catch (java.sql.SQLException e) {
                Log.e("getAssetDao", "" + e.toString());
            }
        }
        return assetDao;
    }

    /**
     * This DAO is keyed by the integer stored in appliance_id, so an id lookup takes that value.
     */
    public Dao<VerifyStatus, Integer> getVerifyStatusDao() {
        if (verifyStatusDao == null) {
            try {
                verifyStatusDao = getDao(VerifyStatus.class);
            } catch (java.sql.SQLException e) {
                Log.e("getVerifyStatusDao", "" + e.toString());
            }
        }
        return verifyStatusDao;
    }

    /**
     * Deletes all rows from eight tables but keeps the tables themselves; verifyStatus is not
     * cleared here and needs clearVerifyStatus. The first table that throws stops the remaining
     * calls, so later tables keep their rows, and the error is only logged.
     */
    public static void clearDatabase(ConnectionSource Csource) {
        try {
            TableUtils.clearTable(Csource, Customer.class);
            TableUtils.clearTable(Csource, Defaulter.class);
            TableUtils.clearTable(Csource, Install.class);
            TableUtils.clearTable(Csource, Recovery.class);
            TableUtils.clearTable(Csource, Verify.class);
            TableUtils.clearTable(Csource, VLE.class);
            TableUtils.clearTable(Csource, Payment.class);
            TableUtils.clearTable(Csource, Asset.class);
        } catch (java.sql.SQLException e) {
            Log.e("clearDatabase", "" + e.toString());
        }
    }

    /**
     * Each single-table clear method empties one table with the same log-and-return handling, so
     * the caller cannot tell from the call whether the rows were removed.
     */
    public static void clearCustomer(ConnectionSource Csource) {
        try {
            TableUtils.clearTable(Csource, Customer.class);
        } catch (java.sql.SQLException e) {
            Log.e("clearCustomer", "" + e.toString());
        }
    }

    public static void clearDefaulter(ConnectionSource Csource) {
        try {
            TableUtils.clearTable(Csource, Defaulter.class);
        } catch (java.sql.SQLException e) {
            Log.e("clearDefaulter", "" + e.toString());
        }
    }

    public static void clearInstall(ConnectionSource Csource) {
        try {
            TableUtils.clearTable(Csource, Install.class);
        } catch (java.sql.SQLException e) {
            Log.e("clearInstall", "" + e.toString());
        }
    }

    public static void clearRecovery(ConnectionSource Csource) {
        try {
            TableUtils.clearTable(Csource, Recovery.class);
        } catch (java.sql.SQLException e) {
            Log.e("clearRecovery", "" + e.toString());
        }
    }

    public static void clearVerify(ConnectionSource Csource) {
        try {
            TableUtils.clearTable(Csource, Verify.class);
        } catch (java.sql.SQLException e) {
            Log.e("clearVerify", "" + e.toString());
        }
    }

    public static void clearAsset(ConnectionSource Csource) {
        try {
            TableUtils.clearTable(Csource, Asset.class);
        } catch (java.sql.SQLException e) {
            Log.e("clearAsset", "" + e.toString());
        }
    }

    public static void clearVLE(ConnectionSource Csource) {
        try {
            TableUtils.clearTable(Csource, VLE.class);
        } catch (java.sql.SQLException e) {
            Log.e("clearVLE", "" + e.toString());
        }
    }

    public static void clearPayment(ConnectionSource Csource) {
        try {
            TableUtils.clearTable(Csource, Payment.class);
        } catch (java.sql.SQLException e) {
            Log.e("clearPayment", "" + e.toString());
        }
    }

    public static void clearVerifyStatus(ConnectionSource Csource) {
        try {
            TableUtils.clearTable(Csource, VerifyStatus.class);
        } catch (java.sql.SQLException e) {
            Log.e("clearVerifyStatus", "" + e.toString());
        }
    }
}
