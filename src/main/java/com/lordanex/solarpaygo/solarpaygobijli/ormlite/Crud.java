/*
 * Declares untyped create, find, update, delete, list and count operations on Object, leaving the
 * meaning of the int results to each implementation.
 */
package com.lordanex.solarpaygo.solarpaygobijli.ormlite;

import java.util.List;

public interface Crud {

    public abstract void create(Object t);

    public abstract int delete(Object t);

    public abstract Object findById(int id);

    public abstract int update(Object t);

    public abstract List<?> findAll();

    public abstract int count();
}
