/*
 * Reads and writes VerifyStatus records via ORMLite, implementing the generic Crud operations. It
 * adds one filtered query for records whose verify status is done. The constructor initialises
 * DatabaseManager, fetches its helper and caches the VerifyStatus DAO, which both the generic
 * methods and the filtered query use. Errors are caught and logged, so callers see -1, null or 0
 * rather than an exception.
 */
package com.lordanex.solarpaygo.solarpaygobijli.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lordanex.solarpaygo.solarpaygobijli.model.StatusVerify;
import com.lordanex.solarpaygo.solarpaygobijli.model.VerifyStatus;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.Crud;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseManager;

import java.sql.SQLException;
import java.util.List;

public class VerifyStatusDAO implements Crud {

private Dao<VerifyStatus,Integer> verifyStatusDao;
private DatabaseHelper helper;

    /**
     * DatabaseManager.init is called before getInstance on every construction, so the manager has
     * a context before the helper is requested.
     */
    public VerifyStatusDAO(Context ctx) {
        DatabaseManager.init(ctx);
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        helper = databaseManager.getHelper();

        verifyStatusDao = helper.getVerifyStatusDao();
    }

    @Override
    public void create(Object object) {
        VerifyStatus verifyStatus = (VerifyStatus)object;
        try {
            // Saves a new record or replaces the one with the same id, so no separate check for an
            // existing row is needed.
            verifyStatusDao.createOrUpdate(verifyStatus);
            Log.e("customer Id",verifyStatus.getCustomerId()+"");
        } catch (SQLException e) {
            Log.e(VerifyStatusDAO.class.getName(),"Can't add verifyStatus",e);
        }

    }

    @Override
    public int update(Object object) {
        int rowsUpdated = -1;
        VerifyStatus verifyStatus = (VerifyStatus)object;

        try {
            rowsUpdated = verifyStatusDao.update(verifyStatus);
        } catch (SQLException e) {
            Log.e(VerifyStatusDAO.class.getName(),"Can't update verifyStatus",e);
        }
        return rowsUpdated;
    }

    @Override
    public int delete(Object object) {
        int rowsDeleted = -1;
        VerifyStatus verifyStatus = (VerifyStatus)object;

        try {
            rowsDeleted = verifyStatusDao.delete(verifyStatus);
        } catch (SQLException e) {
            Log.e(VerifyStatusDAO.class.getName(),"Can't delete verifyStatus",e);
        }
        return rowsDeleted;
    }

    @Override
    public VerifyStatus findById(int id) {
        // queryForId returns null for an unknown id, and this also stays null on failure, so null
        // covers both cases.
        VerifyStatus verifyStatus = null;
        try {
            verifyStatus = verifyStatusDao.queryForId(id);
        } catch (SQLException e) {
            Log.e(VerifyStatusDAO.class.getName(),"Can't find verifyStatus",e);
        }
        return verifyStatus;
    }

    @Override
    public List<VerifyStatus> findAll() {
        List<VerifyStatus> listVerifyStatus = null;

        try {
            listVerifyStatus = verifyStatusDao.queryForAll();
        } catch (SQLException e) {
            Log.e(VerifyStatusDAO.class.getName(),"Can't getAll verifyStatus",e);
        }
        return listVerifyStatus;
    }



    /**
     * Selects only the rows whose verify_status column equals StatusVerify.VERIFY_DONE. The column
     * name string must match the mapped column, or the query throws and this returns null.
     */
    public List<VerifyStatus> findAllVerified() {
        List<VerifyStatus> listVerifyStatus = null;

        // get the QueryBuilder from the dao
        QueryBuilder<VerifyStatus, Integer> queryBuilder = verifyStatusDao.queryBuilder();

        //where the verify status is done
        Where<VerifyStatus, Integer> where = queryBuilder.where();
        // Both adding the condition and running the query can throw SQLException, so both sit
        // inside the try.
        try {
            where.eq("verify_status",
                    StatusVerify.VERIFY_DONE);
           // Runs the built query. When no rows match, the result is an empty list, whereas a
           // failure leaves it null.
           listVerifyStatus  = queryBuilder.query();
        } catch (SQLException e) {
            Log.e(VerifyStatusDAO.class.getName(),"Can't Verified verifyStatus",e);
        }
        return listVerifyStatus;
    }

    @Override
    public int count() {
        int count = 0;


        try {
            // The long from countOf is narrowed to int, and a failed count returns 0 just like an
            // empty table.
            count = (int)verifyStatusDao.countOf();
        } catch (SQLException e) {
            Log.e(VerifyStatusDAO.class.getName(),"Can't count verifyStatus",e);
        }
        return count;
    }
}
