/*
 * Saves and reads Defaulter rows through the ORMLite Dao taken from the shared DatabaseHelper,
 * behind the Crud interface. Construction always calls DatabaseManager.init before getInstance.
 * Every operation swallows SQLException after logging it and reports failure through its return
 * value rather than an exception.
 */
package com.lordanex.solarpaygo.solarpaygobijli.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.lordanex.solarpaygo.solarpaygobijli.model.Defaulter;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.Crud;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseManager;

import java.sql.SQLException;
import java.util.List;

public class DefaulterDAO implements Crud{
    private DatabaseHelper helper;
    private Dao<Defaulter, Integer> defaulterDao;

    public DefaulterDAO(Context context) {
        DatabaseManager.init(context);
        helper = DatabaseManager.getInstance().getHelper();
        defaulterDao = helper.getDefaulterDao();
    }

    public DatabaseHelper getHelper() {
        return helper;
    }

    @Override
    public void create(Object obj) {
        Defaulter defaulter = (Defaulter) obj;
        try {
            // If a defaulter with the same id is already stored, createOrUpdate updates it in
            // place. The caller gets no sign of failure beyond the log entry, because create
            // returns nothing.
            defaulterDao.createOrUpdate(defaulter);
            Log.e("appliance Id", "" + defaulter.getApplianceId());
        } catch (SQLException e) {
            Log.e(DefaulterDAO.class.getName(), "Can't add defaulter", e);
        }
    }

    @Override
    public int update(Object obj) {
        // The sentinel -1 survives only when update throws; a successful call replaces it with the
        // number of rows ORMLite changed.
        int record = -1;
        Defaulter defaulter = (Defaulter) obj;
        try {
            record = defaulterDao.update(defaulter);
        } catch (SQLException e) {
            Log.e(DefaulterDAO.class.getName(), "Can't update defaulter", e);
        }
        return record;
    }

    @Override
    public int delete(Object obj) {
        // The sentinel -1 means the delete threw; 0 means no row had this defaulter's id, and 1
        // means its row was removed.
        int record = -1;
        Defaulter defaulter = (Defaulter) obj;
        try {
            record = defaulterDao.delete(defaulter);
        } catch (SQLException e) {
            Log.e(DefaulterDAO.class.getName(), "Can't delete defaulter", e);
        }
        return record;
    }

    @Override
    public Defaulter findById(int id) {
        // Null here covers both a missing id and a caught query failure.
        Defaulter defaulter = null;
        try {
            defaulter = defaulterDao.queryForId(id);
        } catch (SQLException e) {
            Log.e(DefaulterDAO.class.getName(), "Can't find defaulter", e);
        }
        return defaulter;
    }

    @Override
    public List<Defaulter> findAll() {
        // Null means the query threw; a table with no defaulters yields an empty list instead.
        List<Defaulter> defaulters = null;
        try {
            defaulters = defaulterDao.queryForAll();
        } catch (SQLException e) {
            Log.e(DefaulterDAO.class.getName(), "Can't getAll defaulter", e);
        }
        return defaulters;
    }

    @Override
    public int count() {
        int count = 0;
        try {
            // The long count is cast to int. Zero is returned for an empty table and for a failed
            // count alike.
            count = (int) defaulterDao.countOf();
        } catch (SQLException e) {
            Log.e(DefaulterDAO.class.getName(), "Can't count defaulter", e);
        }
        return count;
    }
}
