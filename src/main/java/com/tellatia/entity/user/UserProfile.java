/*
 * Lombok @Data bean holding one uid's personal contact and identity details.
 */
package com.tellatia.entity.user;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserProfile implements Serializable {
	private long uid;
	private String name;
	private String phone;
	private String idcard;
	private String email;
	private String address;
}
