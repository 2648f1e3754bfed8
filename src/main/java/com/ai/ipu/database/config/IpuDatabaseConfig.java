/*
 * Loads ipu-database.properties from the class path once, when the class is initialised, and hands
 * back the raw text of two switches. Callers compare that text to "true" themselves, so a missing
 * file or key gives null and the feature stays off.
 */
package com.ai.ipu.database.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * ipu-database 的配置，读取类路径下的 ipu-database.properties，没有该文件或配置项时为关闭
 */
public class IpuDatabaseConfig
{
    private static final String CONFIG_FILE = "ipu-database.properties";

    /**
     * Read once per class loader, so later edits to the file are not seen.
     */
    private static final Properties config = load();

    private static Properties load()
    {
        Properties properties = new Properties();
        try (InputStream in = IpuDatabaseConfig.class.getClassLoader().getResourceAsStream(CONFIG_FILE))
        {
            if (in != null)
            {
                properties.load(in);
            }
        }
        catch (IOException e)
        {
            // An unreadable file fails class initialisation instead of quietly leaving both
            // switches off.
            throw new UncheckedIOException(e);
        }
        return properties;
    }

    /**
     * @return 是否支持大写字段名，"true" 为支持
     */
    public static String getUppercaseSupport()
    {
        return config.getProperty("uppercaseSupport");
    }

    /**
     * @return 是否校验字段值，"true" 为校验
     */
    public static String getColumnCheck()
    {
        return config.getProperty("columnCheck");
    }
}
