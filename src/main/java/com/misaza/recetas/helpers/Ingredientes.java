/*
 * Groups one private String per ingredient category plus one for all of them; the class declares
 * no methods.
 */
package com.misaza.recetas.helpers;

public class Ingredientes 
{	
		private String arroz;
		private String pasta;
		private String patatas;
		private String huevos;
		private String carne;
		private String embutido;
		private String pescado;
		private String verdura;
		private String legumbres;
		private String ave;
		private String chocolate;
		private String masas;
		private String fruta;
		private String soja;
		private String otros;
		private String todos;
}
