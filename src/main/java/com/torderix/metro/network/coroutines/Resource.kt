/*
 * Wraps a request result as a status with optional data, message, error code and exception; each
 * companion factory fixes the status and leaves the fields it does not take as null.
 */
package com.torderix.metro.network.coroutines

/**
 * 网络请求结果返回封装类
 */
data class Resource<T>(
        val status: Status? = null,
        val data: T? = null,
        val message: String? = null,
        val errorCode: String? = null,
        val exception: Exception? = null
) {
  enum class Status {
    SUCCESS,
    ERROR,
    CLOSURE
  }

  companion object {
    fun <T> success(data: T? = null): Resource<T> {
      return Resource(Status.SUCCESS, data)
    }

    /**
     * The parameter order here is data, errorCode, message, exception, while the constructor puts
     * message before errorCode, so named arguments keep the two strings from being swapped.
     */
    fun <T> error(data: T? = null, errorCode: String? = null, message: String? = null, exception: Exception? = null): Resource<T> {
      return Resource(Status.ERROR, data, message, errorCode, exception)
    }

    /**
     * CLOSURE carries only data, so message, error code and exception stay null.
     */
    fun <T> closure(data: T? = null): Resource<T> {
      return Resource(Status.CLOSURE, data)
    }
  }
}
