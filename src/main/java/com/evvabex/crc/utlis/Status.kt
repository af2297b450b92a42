/*
 * The three states a Resource reports: succeeded, failed or still loading.
 */
package com.evvabex.crc.utlis

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
