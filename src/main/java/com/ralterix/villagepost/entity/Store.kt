package com.ralterix.villagepost.entity

/**
 * Only id and shopType are non-null; every text field may be absent.
 */
data class Store(
    var id: Int,//id
    var shopType: Int,//类型
    var name: String?,//店铺名称
    var intro: String?,//店铺介绍
    var principalName: String?,//负责人
    var principalMobile: String?,//负责人电话
    var province: String?,//省
    var city: String?,//市
    var district: String?,//区
    var address: String?,//地址
    var adcode: String?,//地址code码
    var logo: String?//店铺图标
): BaseEntity<Store>()
