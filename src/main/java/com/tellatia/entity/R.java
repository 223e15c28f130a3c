package com.tellatia.entity;

public final class R {

    private R(){}
}
