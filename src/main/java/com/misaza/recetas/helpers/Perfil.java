/*
 * Represents a user profile and stores it in the datosRegistro table. Each database method opens
 * its own helper and connection and closes them before it returns. The row with isused 1 counts as
 * the signed-in user. Save marks the saved row as used, desconectarUser clears every flag, and
 * datosUser and activeUser read the first flagged row.
 */
package com.misaza.recetas.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Perfil 
{
	private Integer userId;
	private String nombre = "";
	private String password = "";
	private String email = "";
	/**
	 * When not empty, Save stores this in place of password.
	 */
	private String newPassword="";
	
	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getNombre() {
		return nombre;
	}
	
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	
	public Integer getUserId() {
		return userId;
	}
	
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	
	/*Meto los datos en la base de datos*/
	public void Save(Context c) 
	{
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
		SQLiteDatabase bd = admin.getWritableDatabase();
		
		ContentValues registro = new ContentValues();
		
		registro.put("nombre", this.nombre);
		registro.put("email", this.email);
		// A null or empty newPassword keeps the current password. For example, password "a" with
		// newPassword "b" stores "b".
		if(this.newPassword==null||this.newPassword.length()==0)
			registro.put("password", this.password);
		else
			registro.put("password", this.newPassword);
		
		// Marks this row as active. Other rows keep their flag; only desconectarUser clears them.
		registro.put("isused", 1);
		
		// userId is unboxed here, so it must be set before Save.
		boolean ex = existe(c,this.userId);
		
		if(!(ex))
		{
			// idperfil is written only on insert; an update finds the row by it. The insert is
			// rejected if another row already has this email.
			registro.put("idperfil", this.userId);
			bd.insert("datosRegistro", null, registro);			
		}
		else
		{
			bd.update("datosRegistro", registro, "idperfil = " + this.userId, null);
		}
						
		bd.close();				
	}
	

	 
	public void  desconectarUser(Context c)
	{
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
		SQLiteDatabase bd = admin.getWritableDatabase();
		
		// Signs out by clearing the flag on every row; no profile data is removed.
		bd.execSQL("UPDATE datosRegistro "
				+ "SET isused='0' "
				+ "WHERE isused='1' ");
		
		bd.close();
	}
	
	public static boolean existe(Context c, int userID)
	{
		boolean ex = false;
		
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
		SQLiteDatabase bd = admin.getWritableDatabase();
		
		// The id is compared as quoted text; SQLite applies the column's integer affinity, so '5'
		// matches 5.
		String consulta = "select nombre from datosRegistro where idperfil='"+userID+"'";  		   	
		Cursor fila = bd.rawQuery(consulta, null);					
		
		// Recorreremos la fila si encuentra el usuario
		if (fila != null && fila.moveToFirst()) 
		{
			// Any matching row counts; the selected name is not read.
			ex = true;
		}
		
		fila.close();
		bd.close();
		return ex;
	}
	
	public static Perfil datosUser(Context c)
	{	
		// With no active row, the result keeps empty strings and a null userId. userId is never
		// filled from the table.
		Perfil miperfil = new Perfil();
		
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
		SQLiteDatabase bd = admin.getWritableDatabase();
		
		String consulta = "select email, password, nombre from datosRegistro where isused='1'";
		Cursor fila = bd.rawQuery(consulta, null);
		
		if (fila != null && fila.moveToFirst()) 
		{
			miperfil.setEmail(fila.getString(0));
			miperfil.setPassword(fila.getString(1));
			miperfil.setNombre(fila.getString(2));
		}
		
		fila.close();
		bd.close();
		
		return miperfil;
	}
	
	public static int activeUser(Context c)
	{
		// Stays -1 when no row has isused 1; if several do, the cursor's first row wins.
		int user=-1;
		
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
		SQLiteDatabase bd = admin.getWritableDatabase();
		
		String consulta = "select idperfil from datosRegistro where isused='1'";
		Cursor fila = bd.rawQuery(consulta, null);
		
		if (fila != null && fila.moveToFirst()) 
		{
			user = fila.getInt(0);
		}
		System.out.println("active "+user);
		fila.close();
		bd.close();
		
		return user;
	}
	
	public void DeleteUser(Context c, int IdUser)
	{
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
		SQLiteDatabase db = admin.getWritableDatabase();
		
		// Removes the row with this id; nothing changes if none matches.
		db.delete("datosRegistro","idperfil="+IdUser,null);
		
		db.close();
		
	}
	
	
	
}
