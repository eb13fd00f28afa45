/*
 * Persists Recovery records through the Crud contract, mapping each call onto one ORMLite DAO
 * operation. The DAO comes from the DatabaseHelper obtained at construction through
 * DatabaseManager, and the same helper is handed out to callers that ask for it. SQLException
 * never reaches the caller. It is logged and turned into -1, null or 0 depending on the method.
 */
package com.lordanex.solarpaygo.solarpaygobijli.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.lordanex.solarpaygo.solarpaygobijli.model.Recovery;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.Crud;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseManager;

import java.sql.SQLException;
import java.util.List;

public class RecoveryDAO implements Crud {


    private Dao<Recovery,Integer> recoveryDao;
    private DatabaseHelper helper;

    public RecoveryDAO(Context ctx) {
        DatabaseManager.init(ctx);
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        helper = databaseManager.getHelper();

        recoveryDao = helper.getRecoveryDao();
    }

    /**
     * Returns the helper obtained from DatabaseManager in the constructor, letting callers reach
     * other DAOs on the same database.
     */
    public DatabaseHelper getHelper() {
        return helper;
    }

    @Override
    public void create(Object object) {
        Recovery recovery = (Recovery)object;
        try {
            // Inserts a new row or overwrites the row with the same id, so this call also serves
            // as an update.
            recoveryDao.createOrUpdate(recovery);
            Log.e("appliance Id",recovery.getApplianceId()+"");
        } catch (SQLException e) {
            Log.e(RecoveryDAO.class.getName(),"Can't add recovery",e);
        }

    }

    @Override
    public int update(Object object) {
        int rowsUpdated = -1;
        Recovery recovery = (Recovery)object;

        try {
            rowsUpdated = recoveryDao.update(recovery);
        } catch (SQLException e) {
            Log.e(RecoveryDAO.class.getName(),"Can't update recovery",e);
        }
        return rowsUpdated;
    }

    @Override
    public int delete(Object object) {
        int rowsDeleted = -1;
        Recovery recovery = (Recovery)object;

        try {
            rowsDeleted = recoveryDao.delete(recovery);
        } catch (SQLException e) {
            Log.e(RecoveryDAO.class.getName(),"Can't delete recovery",e);
        }
        return rowsDeleted;
    }

    @Override
    public Recovery findById(int id) {
        // Stays null both when no row has this id and when the query throws, so callers cannot
        // tell the two cases apart.
        Recovery recovery = null;
        try {
            recovery = recoveryDao.queryForId(id);
        } catch (SQLException e) {
            Log.e(RecoveryDAO.class.getName(),"Can't find recovery",e);
        }

        return recovery;
    }

    @Override
    public List<Recovery> findAll() {
        // An empty table yields an empty list, but a failed query leaves this null, so callers
        // must check before iterating.
        List<Recovery> list = null;

        try {
            list = recoveryDao.queryForAll();
        } catch (SQLException e) {
            Log.e(RecoveryDAO.class.getName(),"Can't getAll recovery",e);
        }
        return list;
    }

    @Override
    public int count() {
        int count = 0;


        try {
            // countOf returns a long, and the cast keeps only the low 32 bits. For example,
            // 3,000,000,000 becomes -1,294,967,296.
            count = (int)recoveryDao.countOf();
        } catch (SQLException e) {
            Log.e(RecoveryDAO.class.getName(),"Can't count recovery",e);
        }
        return count;
    }
}
