/*
 * Saves and reads Asset rows through the ORMLite Dao taken from the shared DatabaseHelper, behind
 * the Crud interface. The constructor calls DatabaseManager.init before getInstance, and every DAO
 * in this package repeats that pair, so none relies on another having been built first. Each
 * database method catches SQLException, logs it and returns a fallback instead of throwing: -1
 * from update and delete, null from lookups and 0 from count.
 */
package com.lordanex.solarpaygo.solarpaygobijli.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lordanex.solarpaygo.solarpaygobijli.model.Asset;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.Crud;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseManager;

import java.sql.SQLException;
import java.util.List;

public class AssetDAO implements Crud {
    private DatabaseHelper helper;
    private Dao<Asset, Integer> assetDao;

    public AssetDAO(Context context) {
        DatabaseManager.init(context);
        helper = DatabaseManager.getInstance().getHelper();
        assetDao = helper.getAssetDao();
    }

    public DatabaseHelper getHelper() {
        return helper;
    }

    @Override
    public void create(Object obj) {
        Asset asset = (Asset) obj;
        try {
            assetDao.createOrUpdate(asset);
            Log.e("asset Id", "" + asset.getAssetId());
        } catch (SQLException e) {
            Log.e(AssetDAO.class.getName(), "Can't add asset", e);
        }
    }

    @Override
    public int update(Object obj) {
        // Stays -1 only if update throws; otherwise it holds ORMLite's changed-row count, which is
        // 0 when no row has this asset's id.
        int record = -1;
        Asset asset = (Asset) obj;
        try {
            record = assetDao.update(asset);
        } catch (SQLException e) {
            Log.e(AssetDAO.class.getName(), "Can't update asset", e);
        }
        return record;
    }

    @Override
    public int delete(Object obj) {
        int record = -1;
        Asset asset = (Asset) obj;
        try {
            record = assetDao.delete(asset);
        } catch (SQLException e) {
            Log.e(AssetDAO.class.getName(), "Can't delete asset", e);
        }
        return record;
    }

    @Override
    public Asset findById(int id) {
        Asset asset = null;
        try {
            asset = assetDao.queryForId(id);
        } catch (SQLException e) {
            Log.e(AssetDAO.class.getName(), "Can't find asset", e);
        }
        return asset;
    }

    @Override
    public List<Asset> findAll() {
        List<Asset> assets = null;
        try {
            assets = assetDao.queryForAll();
        } catch (SQLException e) {
            Log.e(AssetDAO.class.getName(), "Can't getAll asset", e);
        }
        return assets;
    }

    @Override
    public int count() {
        int count = 0;
        try {
            // countOf returns a long, and the int cast keeps only its low 32 bits. A result of 0
            // cannot separate an empty table from a failed query.
            count = (int) assetDao.countOf();
        } catch (SQLException e) {
            Log.e(AssetDAO.class.getName(), "Can't count asset", e);
        }
        return count;
    }

    public List<Asset> findAllByCustomerId(int customerId) {
        List<Asset> assets = null;
        QueryBuilder<Asset, Integer> qb = assetDao.queryBuilder();
        Where<Asset, Integer> where = qb.where();
        try {

            where.eq("customer_id", customerId);
            assets = qb.query();

        } catch (SQLException e) {
            Log.e(AssetDAO.class.getName(), "Can't findAllByCustomerId asset", e);
        }

        return assets;
    }
}
