package com.tellatia.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One numbered page of results: page is the number asked for, totalPages how many there are.
 */
@Getter
@Setter
public class PageData<T> implements Serializable {

    private int page;

    private int totalPages;

    private List<T> data;
}
