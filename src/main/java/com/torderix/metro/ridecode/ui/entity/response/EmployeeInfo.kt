package com.torderix.metro.ridecode.ui.entity.response

/**
 * Every field is nullable and defaults to null, so callers must null-check each before use.
 */
data class EmployeeInfo(
    var company: String? = null,//	企业名称	String
    var department: String? = null,//	部门	String
    var employee_id: String? = null,//	员工号	String
    var expire_date: String? = null,//	认证标签过期时间
    var id_card_no: String? = null,//	身份证号	String
    var id_card_type: String? = null,//	身份证件类型
    var img_staff: String? = null,//	员工证照片	String
    var name: String? = null,//	姓名	String
    var phone: String? = null,//	手机号	String
    var sex: String? = null//	性别	String
)
