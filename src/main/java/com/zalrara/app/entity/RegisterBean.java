package com.zalrara.app.entity;

/**
 * Reply of user/createUser. No field of it is read; the screen logs in afterwards.
 */
public class RegisterBean {
}
