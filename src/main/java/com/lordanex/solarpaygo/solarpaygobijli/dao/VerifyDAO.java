/*
 * Wraps the ORMLite DAO for Verify records so they can be created, updated, deleted, looked up and
 * counted through the Crud interface. Construction initialises DatabaseManager with the given
 * context, then takes the Verify DAO from its helper. Every method relies on that DAO being set.
 * Each database error is caught and logged, and the method returns a sentinel instead.
 */
package com.lordanex.solarpaygo.solarpaygobijli.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.lordanex.solarpaygo.solarpaygobijli.model.Verify;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.Crud;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseManager;

import java.sql.SQLException;
import java.util.List;

public class VerifyDAO implements Crud {

    private Dao<Verify,Integer> verifyDao;
    private DatabaseHelper helper;

    public VerifyDAO(Context ctx) {
        DatabaseManager.init(ctx);
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        helper = databaseManager.getHelper();
        // The DAO is fetched once here, and every later call goes through this cached reference.
        verifyDao = helper.getVerifyDao();
    }

    public DatabaseHelper getHelper() {
        return helper;
    }

    @Override
    public void create(Object object) {
        // The cast accepts only Verify objects. Any other type throws ClassCastException outside
        // the try.
        Verify verify = (Verify)object;
        try {
            // createOrUpdate chooses between insert and update by the object's id, so create also
            // refreshes an existing row.
            verifyDao.createOrUpdate(verify);
            Log.e("appliance Id","appliance Id"+verify.getApplianceId());
        } catch (SQLException e) {
            Log.e(VerifyDAO.class.getName(),"Can't add verify",e);
        }

    }

    @Override
    public int update(Object object) {
        // Starts at -1 so that a thrown SQLException returns -1, while ORMLite itself returns 0
        // when no row matches the id.
        int rowsUpdated = -1;
        Verify verify = (Verify)object;

        try {
            rowsUpdated = verifyDao.update(verify);
        } catch (SQLException e) {
            Log.e(VerifyDAO.class.getName(),"Can't update verify",e);
        }
        return rowsUpdated;
    }

    @Override
    public int delete(Object object) {
        int rowsDeleted = -1;
        Verify verify = (Verify)object;
        try {
            rowsDeleted = verifyDao.delete(verify);
        } catch (SQLException e) {
            Log.e(VerifyDAO.class.getName(),"Can't delete verify",e);
        }
        return rowsDeleted;
    }

    @Override
    public Verify findById(int id) {
        Verify verify = null;
        try {
            verify = verifyDao.queryForId(id);
        } catch (SQLException e) {
            Log.e(VerifyDAO.class.getName(),"Can't find verify",e);
        }
        return verify;
    }

    @Override
    public List<Verify> findAll() {
        List<Verify> listVerify = null;

        try {
            listVerify = verifyDao.queryForAll();
        } catch (SQLException e) {
            Log.e(VerifyDAO.class.getName(),"Can't getAll Verify",e);
        }
        return listVerify;
    }

    @Override
    public int count() {
        // Zero is returned for both an empty table and a failed count, so the two cannot be told
        // apart here.
        int count = 0;


        try {
            count = (int)verifyDao.countOf();
        } catch (SQLException e) {
            Log.e(VerifyDAO.class.getName(),"Can't count verify",e);
        }
        return count;
    }
}
