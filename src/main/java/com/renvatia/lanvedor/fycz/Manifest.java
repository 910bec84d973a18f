/*
 * Declares one string constant naming a custom write permission.
 */
package com.renvatia.lanvedor.fycz;

public final class Manifest {
    public static final class permission {
        public static final String fycz="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.renvatia.lanvedor.fycz";
    }
}
