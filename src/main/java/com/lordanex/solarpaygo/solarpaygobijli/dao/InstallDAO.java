/*
 * Saves and reads Install rows through the ORMLite Dao held by the shared DatabaseHelper, behind
 * the Crud interface, and splits the rows by the INSTALL_STATUS column. findAll returns rows whose
 * status is not 1, findAllInstalled returns rows whose status is 1, and count counts every row
 * whatever its status. With 5 rows, 2 of them at status 1, count gives 5, findAll 3 and
 * findAllInstalled 2. Failures are logged and turned into fallback returns rather than thrown.
 */
package com.lordanex.solarpaygo.solarpaygobijli.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lordanex.solarpaygo.solarpaygobijli.constants.Constants;
import com.lordanex.solarpaygo.solarpaygobijli.model.Install;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.Crud;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseManager;

import java.sql.SQLException;
import java.util.List;

public class InstallDAO implements Crud {
    private DatabaseHelper helper;
    private Dao<Install, Integer> installDao;

    public InstallDAO(Context context) {
        DatabaseManager.init(context);
        helper = DatabaseManager.getInstance().getHelper();
        installDao = helper.getInstallDao();
    }

    public DatabaseHelper getHelper() {
        return helper;
    }

    @Override
    public void create(Object obj) {
        Install install = (Install) obj;
        try {
            // createOrUpdate updates the row when the id already exists, so an install saved twice
            // stays a single row.
            installDao.createOrUpdate(install);
            Log.e("appliance Id", "" + install.getApplianceId());
        } catch (SQLException e) {
            Log.e(InstallDAO.class.getName(), "Can't add install", e);
        }
    }

    @Override
    public int update(Object obj) {
        int record = -1;
        Install install = (Install) obj;
        try {
            // A result of -1 marks a caught SQLException; 0 means no row had this install's id.
            record = installDao.update(install);
        } catch (SQLException e) {
            Log.e(InstallDAO.class.getName(), "Can't update install", e);
        }
        return record;
    }

    @Override
    public int delete(Object obj) {
        int record = -1;
        Install install = (Install) obj;
        try {
            record = installDao.delete(install);
        } catch (SQLException e) {
            Log.e(InstallDAO.class.getName(), "Can't delete install", e);
        }
        return record;
    }

    @Override
    public Install findById(int id) {
        Install install = null;
        try {
            // Null comes back for an unknown id and also when the query throws.
            install = installDao.queryForId(id);
        } catch (SQLException e) {
            Log.e(InstallDAO.class.getName(), "Can't find install", e);
        }
        return install;
    }

    @Override
    public List<Install> findAll() {
        List<Install> installs = null;

        QueryBuilder<Install, Integer> qb = installDao.queryBuilder();
        // get the WHERE object to build our query

        Where<Install, Integer> where = qb.where();

        try {
            where.ne(Constants.INSTALL_STATUS, 1);
            installs = qb.query();

        } catch (SQLException e) {
            Log.e(InstallDAO.class.getName(), "Can't getAll install", e);
        }
        return installs;
    }

    @Override
    public int count() {
        int count = 0;
        try {
            // The count ignores INSTALL_STATUS, so it can exceed findAll().size(). The long from
            // countOf is narrowed to int, and 0 also stands for a failed count.
            count = (int) installDao.countOf();
        } catch (SQLException e) {
            Log.e(InstallDAO.class.getName(), "Can't count install", e);
        }
        return count;
    }

    public List<Install> findAllInstalled() {
        List<Install> installs = null;

        QueryBuilder<Install, Integer> qb = installDao.queryBuilder();
        // get the WHERE object to build our query

        Where<Install, Integer> where = qb.where();

        try {
            where.eq(Constants.INSTALL_STATUS, 1);
            installs = qb.query();
        } catch (SQLException e) {
            Log.e(InstallDAO.class.getName(), "Can't findAllInstalled ", e);
        }
        return installs;
    }
}
