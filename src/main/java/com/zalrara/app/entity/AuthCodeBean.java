package com.zalrara.app.entity;

/**
 * Reply of extend/sendSms. No field of it is read.
 */
public class AuthCodeBean {
}
