/*
 * Makes MyBatis hand out a Druid connection pool with a stat logger attached, by swapping out the
 * unpooled factory's data source. MyBatis then applies the configured properties to that pool.
 */
package com.ai.ipu.database.datasource;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.pool.DruidDataSourceStatLoggerImpl;

import org.apache.ibatis.datasource.unpooled.UnpooledDataSourceFactory;

public class DruidDataSourceFactory extends UnpooledDataSourceFactory {
    public DruidDataSourceFactory() {
        DruidDataSource druidDataSource = new DruidDataSource();
        druidDataSource.setStatLogger(new DruidDataSourceStatLoggerImpl());
        this.dataSource = druidDataSource;
    }
}
