/*
 * Pairs one highlighted field with the list of text snippets matched in it.
 */
package com.tellatia.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class Highlighting implements Serializable{

   @Getter@Setter
   private HighlighField field;
   @Getter@Setter
   private List<String> snipplets;
}
