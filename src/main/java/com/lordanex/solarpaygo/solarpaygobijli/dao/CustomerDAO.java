/*
 * Saves and reads Customer rows through the ORMLite Dao held by the shared DatabaseHelper, in the
 * same Crud shape as the other DAOs. The constructor runs DatabaseManager.init with the given
 * context before fetching the helper through getInstance. No SQLException escapes: each is logged,
 * and the method returns its fallback value.
 */
package com.lordanex.solarpaygo.solarpaygobijli.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.lordanex.solarpaygo.solarpaygobijli.model.Customer;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.Crud;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseManager;

import java.sql.SQLException;
import java.util.List;

public class CustomerDAO implements Crud {
    private DatabaseHelper helper;
    private Dao<Customer, Integer> customerDao;

    public CustomerDAO(Context context) {
        DatabaseManager.init(context);
        helper = DatabaseManager.getInstance().getHelper();
        customerDao = helper.getCustomerDao();
    }

    public DatabaseHelper getHelper() {
        return helper;
    }

    @Override
    public void create(Object obj) {
        // Because createOrUpdate keys on the customer's id, saving an existing customer overwrites
        // that row instead of adding a second one. The following log line writes the appliance id
        // at error level even when the save succeeds.
        Customer customer = (Customer) obj;
        try {
            customerDao.createOrUpdate(customer);
            Log.e("appliance Id", "" + customer.getApplianceId());
        } catch (SQLException e) {
            Log.e(CustomerDAO.class.getName(), "Can't add customer", e);
        }
    }

    @Override
    public int update(Object obj) {
        // A return of -1 means a caught SQLException, while 0 means the update ran but no row
        // matched the customer's id.
        int record = -1;
        Customer customer = (Customer) obj;
        try {
            record = customerDao.update(customer);
        } catch (SQLException e) {
            Log.e(CustomerDAO.class.getName(), "Can't update customer", e);
        }
        return record;
    }

    @Override
    public int delete(Object obj) {
        int record = -1;
        Customer customer = (Customer) obj;
        try {
            record = customerDao.delete(customer);
        } catch (SQLException e) {
            Log.e(CustomerDAO.class.getName(), "Can't delete customer", e);
        }
        return record;
    }

    @Override
    public Customer findById(int id) {
        // Null comes back both when no row has this id and when the query throws, so callers must
        // check for null.
        Customer customer = null;
        try {
            customer = customerDao.queryForId(id);
        } catch (SQLException e) {
            Log.e(CustomerDAO.class.getName(), "Can't find customer", e);
        }
        return customer;
    }

    @Override
    public List<Customer> findAll() {
        // A failed query leaves this null, whereas an empty table gives an empty list.
        List<Customer> customers = null;
        try {
            customers = customerDao.queryForAll();
        } catch (SQLException e) {
            Log.e(CustomerDAO.class.getName(), "Can't getAll customer", e);
        }
        return customers;
    }

    @Override
    public int count() {
        int count = 0;
        try {
            // The long from countOf is narrowed to int. On failure the value stays 0, the same as
            // for an empty table.
            count = (int) customerDao.countOf();
        } catch (SQLException e) {
            Log.e(CustomerDAO.class.getName(), "Can't count customer", e);
        }
        return count;
    }
}
