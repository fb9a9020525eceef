/*
 * Constants sit in the interface's companion, so callers read RefreshType.REFRESH or
 * RefreshType.MORE without any instance.
 */
package com.ralterix.villagepost.constant

interface RefreshType {

    companion object {

        const val REFRESH = 0//刷新

        const val MORE = 1//加载更多
    }

}
