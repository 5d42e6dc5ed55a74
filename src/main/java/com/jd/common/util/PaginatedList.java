package com.jd.common.util;

import java.util.List;

/**
 * A list of model objects which is suitable for use with pagination.
 *
 */
public interface PaginatedList<T> extends List<T>{

    /**
     * Gets the current page number.
     */
    public int getIndex();

    public void setIndex(int index);


    /**
     * Get the number of results per page.
     * @return the size of a page.
     */
    public int getPageSize();

    public void setPageSize(int pageSize);


    /**
     * Get Total number of items
     */
    public int  getTotalItem();

    /**
     * Get total number of pages.
     */
    public int getTotalPage();

    /**
     * Get Row Index for page start
     */
    public int getStartRow();

    /**
     * Get Row Index for page end
     */
    public int getEndRow();

    /**
     * Return true if this is the first page.
     */
    public boolean isFirstPage();

    /**
     * Return true if this is a middle page.
     */
    public boolean isMiddlePage();

    /**
     * Return true if this is the last page.
     */
    public boolean isLastPage();

    /**
     * Return true if there is a next page available.
     */
    public boolean isNextPageAvailable();

    /**
     * Gets the next available page number.
     */
    public int getNextPage();

    /**
     * Return true if there is a previous page available.
     */
    public boolean isPreviousPageAvailable();

    /**
     * Gets the previous available page number.
     */
    public int getPreviousPage();


    public void setTotalItem(int totalResult);



}
