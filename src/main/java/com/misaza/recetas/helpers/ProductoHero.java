/*
 * Holds one featured product and copies products to and from the producHero table. Save only
 * inserts, so saving the same product twice gives two rows. borrar and borraProdHero both empty
 * the whole table, and only borrar catches and prints exceptions. getProductosHero reads every row
 * back as a new object, in the order the query returns them.
 */
package com.misaza.recetas.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ProductoHero 
{
	private int id_categoria;
	private String titulo;
	private String descripcion;
	private String urlTienda;
	private String urlFoto;
	
	public int getId_categoria() {
		return id_categoria;
	}
	
	public void setId_categoria(int id_categoria) {
		this.id_categoria = id_categoria;
	}
	
	public String getTitulo() {
		return titulo;
	}
	
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	
	public String getDescripcion() {
		return descripcion;
	}
	
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
	public String getUrlTienda() {
		return urlTienda;
	}
	
	public void setUrlTienda(String urlTienda) {
		this.urlTienda = urlTienda;
	}
	
	public String getUrlFoto() {
		return urlFoto;
	}
	
	public void setUrlFoto(String urlFoto) {
		this.urlFoto = urlFoto;
	}
	
	public void borrar(Context c)
	{
		try
		{		
	        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
	        SQLiteDatabase bd = admin.getWritableDatabase();
	      
	        // A null where clause deletes every row, not only this product.
	        bd.delete("producHero", null, null);

			bd.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void Save(Context c)
	{
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
		SQLiteDatabase bd = admin.getWritableDatabase();
		
		ContentValues registro = new ContentValues();

		registro.put("idCategoria", this.id_categoria);
		registro.put("titulo", this.titulo);
		registro.put("descripcion", this.descripcion);
		registro.put("urlTienda", this.urlTienda);		
		registro.put("foto", this.urlFoto);

		// idactividad is assigned by AUTOINCREMENT and is not kept on the object.
		bd.insert("producHero", null, registro);

		bd.close();
	}
	
	public static void borraProdHero(Context c){
		//Borrar 
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
		SQLiteDatabase db = admin.getWritableDatabase();
		db.delete("producHero",null,null);
		db.close();
		
	}
	
	public static List<ProductoHero> getProductosHero(Context c)
	{
		//Recuperar
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
		SQLiteDatabase bd = admin.getWritableDatabase();
		String consulta = "select idCategoria, titulo, descripcion, urlTienda, foto from producHero";
		Cursor fila=bd.rawQuery(consulta, null);
		// Nos aseguramos de que existe al menos un registro					
		List<ProductoHero> productosHero = new ArrayList<ProductoHero>();
		// An empty table gives an empty list, not null.
		if(fila.moveToFirst()) 
		{  
			do
			{	
				ProductoHero producto = new ProductoHero();
				
				// Indexes follow the select order: 0 idCategoria, 1 titulo, 2 descripcion, 3
				// urlTienda, 4 foto into urlFoto.
				producto.id_categoria  = fila.getInt(0);
				producto.titulo = fila.getString(1);
				producto.descripcion = fila.getString(2);
				producto.urlTienda = fila.getString(3);
				producto.urlFoto = fila.getString(4);
								
				productosHero.add(producto);
				
			}while (fila.moveToNext());				
		}		  		
		fila.close();
		bd.close();
		
		return productosHero;
		
	}
	
}
