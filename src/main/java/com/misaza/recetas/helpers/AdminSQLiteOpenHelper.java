/*
 * Creates and opens the local SQLite database that holds user profiles, recipes, the user's own
 * recipes and featured products. The four tables are built in onCreate the first time the database
 * is opened. onUpgrade is empty, so raising the version leaves the schema as it is.
 */
package com.misaza.recetas.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdminSQLiteOpenHelper extends SQLiteOpenHelper 
{
	
	private static final String DATABASE_NAME = "administracion";
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Uses the fixed name and version; the other helpers in this document pass the same values
	 * through the second constructor.
	 */
	public AdminSQLiteOpenHelper(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);		
	}
	
	public AdminSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) 
	{
		super(context, name, factory, version); 
	}

	@Override
	public void onCreate(SQLiteDatabase db)  
	{
		// email is the primary key and idperfil must be unique, so an insert that repeats either
		// value fails.
		db.execSQL("create table datosRegistro"
				+ "(idperfil integer not null unique, nombre text, email text PRIMARY KEY NOT NULL, password text, isused integer)");
		// isFav, megusta, comencont and eshero are 0 when an insert leaves them out.
		db.execSQL("create table receta"
				+ "(idReceta INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, id_perfil integer, "
				+ "nombreUsuario text, tituloReceta text, tipoPlato integer, dificultad integer, "
				+ "elaboracion text, votos integer, productoHero text, foto text, ingredientePrincipal text, "
				+ "todosIngredientes text, comentarios text, isFav integer DEFAULT 0, megusta integer DEFAULT 0,"
				+ " comencont integer DEFAULT 0, eshero integer DEFAULT 0)");
		db.execSQL("create table MisReceta"
				+ "(idactividad INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, idReceta integer,"
				+ " id_perfil integer, nombreUsuario text, tituloReceta text, tipoPlato text, dificultad integer, "
				+ "elaboracion text, productoHero text, foto text, ingredientePrincipal text, todosIngredientes text)");
		db.execSQL("create table producHero"
				+ "(idactividad INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, idCategoria integer, "
				+ "titulo text, descripcion text, urlTienda text, foto text)");
		
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase bd, int oldVersion, int newVersion)
	{
		
	}
	

}
