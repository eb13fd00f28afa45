/*
 * Gives Crud-style access to VLE records stored through ORMLite, translating each generic call
 * into the matching DAO call. The constructor wires in the VLE DAO from the helper held by
 * DatabaseManager, after initialising the manager with a context. Failures are logged and reported
 * as -1 for update and delete, null for lookups and 0 for the count.
 */
package com.lordanex.solarpaygo.solarpaygobijli.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.lordanex.solarpaygo.solarpaygobijli.model.VLE;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.Crud;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseManager;

import java.sql.SQLException;
import java.util.List;

public class VleDAO implements Crud {


    private Dao<VLE,Integer> vleDao;
    private DatabaseHelper helper;

    public VleDAO(Context ctx) {
        DatabaseManager.init(ctx);
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        helper = databaseManager.getHelper();

        // Cached so that each method reuses one DAO rather than asking the helper again.
        vleDao = helper.getVLEDao();
    }

    public DatabaseHelper getHelper() {
        return helper;
    }

    @Override
    public void create(Object object) {
        VLE vle = (VLE)object;
        try {
            // Insert-or-update by id: a VLE whose id already exists overwrites that row instead of
            // adding a second one.
            vleDao.createOrUpdate(vle);
            Log.e("vle Id",vle.getVleId()+"");
        } catch (SQLException e) {
            Log.e(VleDAO.class.getName(),"Can't add vle",e);
        }

    }

    @Override
    public int update(Object object) {
        int rowsUpdated = -1;
        VLE vle = (VLE)object;

        try {
            rowsUpdated = vleDao.update(vle);
        } catch (SQLException e) {
            Log.e(VleDAO.class.getName(),"Can't update vle",e);
        }
        return rowsUpdated;
    }

    @Override
    public int delete(Object object) {
        // -1 signals a logged SQLException, whereas a delete that matches no id returns 0.
        int rowsDeleted = -1;
        VLE vle = (VLE)object;

        try {
            rowsDeleted = vleDao.delete(vle);
        } catch (SQLException e) {
            Log.e(VleDAO.class.getName(),"Can't delete vle",e);
        }
        return rowsDeleted;
    }

    @Override
    public VLE findById(int id) {
        VLE vle = null;
        try {
            vle = vleDao.queryForId(id);
        } catch (SQLException e) {
            Log.e(VleDAO.class.getName(),"Can't find vle",e);
        }

        return vle;
    }

    @Override
    public List<VLE> findAll() {
        // Null only on failure, since an empty table gives an empty list.
        List<VLE> list = null;

        try {
            list = vleDao.queryForAll();
        } catch (SQLException e) {
            Log.e(VleDAO.class.getName(),"Can't getAll vle",e);
        }
        return list;
    }

    @Override
    public int count() {
        int count = 0;


        try {
            count = (int)vleDao.countOf();
        } catch (SQLException e) {
            Log.e(VleDAO.class.getName(),"Can't count vle",e);
        }
        return count;
    }
}
