/*
 * Stores, changes, removes, fetches and counts Payment rows through an ORMLite DAO, using the Crud
 * contract that takes plain Object arguments. The constructor gets the DatabaseHelper from
 * DatabaseManager and caches the Payment DAO, which every later method uses. Each operation
 * catches SQLException, logs it and returns a fallback value rather than throwing. Callers
 * therefore learn of a failure only from the result.
 */
package com.lordanex.solarpaygo.solarpaygobijli.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.lordanex.solarpaygo.solarpaygobijli.model.Payment;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.Crud;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseManager;

import java.sql.SQLException;
import java.util.List;

public class PaymentDAO implements Crud {


    private Dao<Payment,Integer> paymentDao;
    private DatabaseHelper helper;

    public PaymentDAO(Context ctx) {
        // init runs before getInstance so the manager has a context for its helper. The helper and
        // DAO are then fetched once and kept for the life of this object.
        DatabaseManager.init(ctx);
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        helper = databaseManager.getHelper();

        paymentDao = helper.getPaymentDao();

    }

    public DatabaseHelper getHelper() {
        return helper;
    }

    @Override
    public void create(Object object) {
        // A non-Payment argument makes this cast throw ClassCastException, which the catch below
        // does not handle.
        Payment payment = (Payment)object;
        try {
            // createOrUpdate inserts when the id is unset or matches no row, and updates
            // otherwise, so saving the same payment twice leaves one row.
            paymentDao.createOrUpdate(payment);
            Log.e("finance Id",payment.getFinanceId()+"");
        } catch (SQLException e) {
            Log.e(PaymentDAO.class.getName(),"Can't add finance",e);
        }

    }

    @Override
    public int update(Object object) {
        // -1 marks a database failure, which keeps it apart from 0, meaning no row had this
        // payment's id.
        int rowsUpdated = -1;
        Payment payment = (Payment)object;

        try {
            rowsUpdated = paymentDao.update(payment);
        } catch (SQLException e) {
            Log.e(CustomerDAO.class.getName(),"Can't update finance",e);
        }
        return rowsUpdated;
    }

    @Override
    public int delete(Object object) {
        int rowsDeleted = -1;
        Payment payment = (Payment)object;

        try {
            rowsDeleted = paymentDao.delete(payment);
        } catch (SQLException e) {
            Log.e(PaymentDAO.class.getName(),"Can't delete finance",e);
        }
        return rowsDeleted;
    }

    @Override
    public Payment findById(int id) {
        Payment payment = null;
        try {
            payment = paymentDao.queryForId(id);
        } catch (SQLException e) {
            Log.e(PaymentDAO.class.getName(),"Can't find finance",e);
        }

        return payment;
    }

    @Override
    public List<Payment> findAll() {
        List<Payment> list = null;

        try {
            list = paymentDao.queryForAll();
        } catch (SQLException e) {
            Log.e(PaymentDAO.class.getName(),"Can't getAll finance",e);
        }
        return list;
    }

    @Override
    public int count() {
        // Zero comes back both for an empty table and for a failed count. The long from countOf is
        // narrowed to int.
        int count = 0;


        try {
            count = (int)paymentDao.countOf();
        } catch (SQLException e) {
            Log.e(PaymentDAO.class.getName(),"Can't count finance",e);
        }
        return count;
    }
}
