/*
 * Holds one user's account fields; as a data class, equality compares all eight properties.
 */
package com.ralterix.villagepost.entity

data class User(
    var avatar: String,
    var id: String,
    var level: Int,
    var mobile: String,
    var nickname: String,
    var openid: String,
    var sex: Int,
    var state: Int
)
