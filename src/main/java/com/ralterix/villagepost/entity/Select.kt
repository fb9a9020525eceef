/*
 * Models a named, selectable entry that may carry a start and end time or a list of child entries,
 * so entries can nest.
 */
package com.ralterix.villagepost.entity

class Select constructor(isSelect: Boolean, name: String) {
    /**
     * 名称
     */
    var name = ""

    /**
     * 开始时间
     */
    var startTime = ""

    /**
     * 结束时间
     */
    var endTime = ""

    constructor(isSelect: Boolean, name: String, startTime: String, endTime: String) : this(isSelect, name) {
        this.startTime = startTime
        this.endTime = endTime
        // Assigned again because the isSelect = false initializer below runs after the init block.
        this.isSelect = isSelect
        this.name = name
    }

    constructor(isSelect: Boolean, name: String, childList: List<Select>) : this(isSelect, name) {
        this.childList = childList
        this.isSelect = isSelect
        this.name = name
    }

    /**
     * Null unless the childList constructor is used.
     */
    var childList: List<Select>? = null
    var isSelect = false

    // Runs after the property initializers so the constructor values are kept
    init {
        this.name = name
        this.isSelect = isSelect
    }
}
