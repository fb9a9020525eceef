/*
 * Holds one shipment's fees, weights, payment details, pickup window, sender and receiver
 * addresses with coordinates, and state as one mutable record that extends BaseEntity typed to
 * itself.
 */
package com.ralterix.villagepost.entity

/**
 * Every parameter except createdTime, which defaults to 0, must be passed, and estimatedWeight is
 * the only nullable one. As a data class with var properties, its equals and hashCode use all
 * fields, so changing an instance changes its hash.
 */
data class Logistics(
    var discountFee: Double,
    var estimatedTotalFee: Double,
    var estimatedWeight: Int?,
    var goodsInfo: String,
    var logisticsNo: String,
    var payChannel: Int,
    var payTime: String,
    var payType: Int,
    var createdTime: Long = 0,
    var payment: Double,
    var pickUpEndTime: String,
    var pickUpStartTime: String,
    var pickUpType: Int,
    var printed: Boolean,
    var receiverAdcode: String,
    var receiverAddress: String,
    var receiverCity: String,
    var receiverDistrict: String,
    var receiverLatitude: Double,
    var receiverLongitude: Double,
    var receiverMobile: String,
    var receiverName: String,
    var receiverProvince: String,
    var receiverStreet: String,
    var senderAdcode: String,
    var senderAddress: String,
    var senderCity: String,
    var senderDistrict: String,
    var senderLatitude: Double,
    var senderLongitude: Double,
    var senderMobile: String,
    var senderName: String,
    var senderProvince: String,
    var senderStreet: String,
    var state: Int,
    var totalFee: Double,
    var userId: Int,
    var userLevel: Int,
    var weight: Int,
    var paid: Boolean
) : BaseEntity<Logistics>() {
}
