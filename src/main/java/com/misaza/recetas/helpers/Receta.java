/*
 * Holds one recipe's data and stores it in the local SQLite database "administracion", in two
 * tables: receta, where Save always sets eshero to 1, and MisReceta. The dish-type and
 * main-product setters translate codes above 10 into small local category numbers. Save and
 * SaveMIreceta then write the current fields: they insert when the static noExiste or noExiste2
 * count finds no row with that idReceta, and update otherwise. Static loaders rebuild Receta
 * objects from query rows by column position, and per-recipe methods read or toggle the isFav and
 * megusta flags or read the vote count. Each database method builds its own helper and closes the
 * database before returning, so no connection is shared between calls.
 */
package com.misaza.recetas.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Receta {
	private int idReceta;
	private String tituloReceta;
	private int idPerfil;
	private String nombreUser;
	private int ingredientePrincipal;
	/**
	 * Dish type defaults to 1, the same value setTipoPlato falls back to for unknown codes above
	 * 10.
	 */
	private int tipoPlato = 1;
	private int dificultad = 1;
	private String elaboracion;
	private int votos;
	/**
	 * Defaults to 1, while setProductoHero maps unknown codes above 10 to 0, so an object that
	 * never went through the setter keeps 1.
	 */
	private int productoHero = 1;
	private String foto;
	private String ingredientes;        
	private String comentarios = "";
	/**
	 * Filled by getRecetas from the eshero column; Save always writes 1 to that column whatever
	 * this field holds.
	 */
	private int esHero = 1;
        /**
         * Loaded from the comencont column by getRecetas and recetaDia; neither save method writes
         * it.
         */
        private int comentcont;
	/**
	 * Copy filled only by the loaders; favorita and isFav work on the database row and leave this
	 * field unchanged.
	 */
	private int isFav;
        private int back = 0;
        private int headless = 0;
        /**
         * Kept in memory only: no save method writes it, and meGusta and isGusta return their
         * result instead of setting it.
         */
        private boolean isVotada = false;
        

        public int getBack() {
                return back;
        }

        public void setBack(int back) {
                this.back = back;
        }

        public int getHeadless() {
                return headless;
        }
        
        public void setHeadless(int headless) {
                this.headless = headless;
        }

        public boolean isVotada() {
                return isVotada;
        }

        public void setVotada(boolean votada) {
                isVotada = votada;
        }
        
        public int getEsHero() {
                return esHero;
        }
        
        public void setEsHero(int esHero) {
                this.esHero = esHero;
        }
        
        public int getComentcont() {
                return comentcont;
        }
        
        public void setComentcont(int comentcont) {
                this.comentcont = comentcont;
        }
        
        public String getComentarios() {
                return comentarios;
        }
        
        public void setComentarios(String comentarios) {
                this.comentarios = comentarios;
        }
        
        public String getIngredientes() {
                return ingredientes;
        }
        
        public void setIngredientes(String ingredientes) {
                this.ingredientes = ingredientes;
        }
        
        public int getIsFav() {
                return isFav;
        }

        public void setIsFav(int isFav) {
                this.isFav = isFav;
        }
	
	public String getTodosIngredientes() {
		return ingredientes;
	}
	public void setTodosIngredientes(String ingredientes) {
                this.ingredientes = ingredientes;
	}
	public int getIdPerfil() {
	        return idPerfil;
	}
	public void setIdPerfil(int idPerfil) {
                this.idPerfil = idPerfil;
        }
	public int getIdReceta() {
		return idReceta;
	}
	public void setIdReceta(int idReceta) {
		this.idReceta = idReceta;
	}
	public int getIngredientePrincipal() {
                return ingredientePrincipal;
        }
	public void setIngredientePrincipal(int ingredientePrincipal) {
                this.ingredientePrincipal = ingredientePrincipal;
        }
	public String getNombreUser() {
                return nombreUser;
        }
	public void setNombreUser(String nombreUser) {
		this.nombreUser = nombreUser;
	}
	public String getTituloReceta() {
                return tituloReceta;
        }
	public void setTituloReceta(String tituloReceta) {
		this.tituloReceta = tituloReceta;
	}
	
	public int getTipoPlato() {
                return tipoPlato;
        }
	
	/**
	 * Values of 10 or less are taken as local categories and stored unchanged, including 0 or
	 * negatives. Larger values are translated: 141 through 146 become 2 through 7, so 143 gives 4,
	 * and any other code above 10 becomes 1. The final value is logged after the branch.
	 */
	public void setTipoPlato(int tipoPlato) {
	        try {
	                if (tipoPlato > 10) {
	                        Log.v("TipoPlato", "TipoPlato rebut= " + tipoPlato);
	                        switch (tipoPlato) {
                                                case 141: this.tipoPlato=2;break;
                                                case 142: this.tipoPlato=3;break;
                                                case 143: this.tipoPlato=4;break;
                                                case 144: this.tipoPlato=5;break;
                                                case 145: this.tipoPlato=6;break;
                                                case 146: this.tipoPlato=7;break;
                                                default: this.tipoPlato=1;break;
	                        }
	                } else {
	                        this.tipoPlato = tipoPlato;
	                }
                } catch(Exception e) {
                        this.tipoPlato = 1; //Default
                }
		Log.v("TipoPlato", "TipoPlato def= " + this.tipoPlato);
	}
	
	public int getDificultad() {
                return dificultad;
        }
	
	public void setDificultad(int dificultad) {
		this.dificultad = dificultad;
	}
	public String getElaboracion() {
                return elaboracion;
        }
	
	public void setElaboracion(String elaboracion) {
		this.elaboracion = elaboracion;
	}
	
	public int getVotos() {
	        return votos;
	}
	
	public void setVotos(int votos) {
	        this.votos = votos;
	}
	
	public int getProductoHero() {
                return productoHero;
        }
	
	/**
	 * Same pattern as setTipoPlato with a different table and fallback: 135 gives 1, 137 gives 2,
	 * 140 gives 3, 138 gives 4, 139 gives 5, 136 gives 8, and 141, 142 or any other code above 10
	 * give 0; values of 10 or less are kept as given.
	 */
	public void setProductoHero(int productoHero) {
	        try {
    	                if (productoHero > 10) {
    	                        // Códigos del servidor a categorías locales
    	                        switch (productoHero) {
    	                        	case 141: this.productoHero=0;break;
    	                        	case 142: this.productoHero=0;break;
        	                        case 137: this.productoHero=2;break;
        	                        case 140: this.productoHero=3;break;
        	                        case 138: this.productoHero=4;break;
        	                        case 139: this.productoHero=5;break;
        	                        case 135: this.productoHero=1;break;
        	                        case 136: this.productoHero=8;break;
                                                default: this.productoHero=0;break;
    	                        }
    	                } else {
    	                        this.productoHero = productoHero;
    	                }
                } catch(Exception e) {
                        this.productoHero = 0; //Default
                }
	}
	
	public String getFoto() {
                return foto;
        }
	
	public void setFoto(String foto) {
		this.foto = foto;
	}
	
	/**
	 * Writes this recipe to the receta table, keyed by idReceta. Only title, dish type,
	 * preparation, main product, photo and ingredients are written, plus eshero fixed at 1.
	 * Profile, user name, difficulty, votes, favourite, like and comment columns are left
	 * untouched on update and unset on insert.
	 */
	public void Save(Context c) {
	        
		// Each database method builds a new helper with these same arguments: the "administracion"
		// name and version 1.
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
		SQLiteDatabase bd = admin.getWritableDatabase();

		ContentValues registro = new ContentValues(); 
		
		//Etiquetas
		registro.put("idReceta", idReceta); 
		registro.put("tituloReceta", tituloReceta);
		registro.put("tipoPlato", tipoPlato);
		registro.put("elaboracion", elaboracion);
		registro.put("productoHero", productoHero);
		registro.put("foto", foto);
		registro.put("todosIngredientes", ingredientes);		
		registro.put("eshero", 1); //Receta de hero
		
		// Inserts when no row has this idReceta and otherwise overwrites the listed columns of the
		// existing row, so repeated calls leave a single row per id.
		if (noExiste(c, idReceta)) {
		        bd.insert("receta", null, registro); // para insertas la información en nuestra base de datos
		} else {
		        //Actualizamos la receta por su idReceta
		        bd.update("receta", registro, "idReceta = " + idReceta, null);
		}

		bd.close();
	}
	/**
	 * Same insert-or-update pattern against MisReceta, decided by noExiste2. It also stores
	 * profile id, user name, difficulty and main ingredient, and writes no eshero column.
	 */
	public void SaveMIreceta(Context c) {
                
                AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
                SQLiteDatabase bd = admin.getWritableDatabase();

                ContentValues registro = new ContentValues(); 
                
                //Etiquetas
                registro.put("idReceta", idReceta);
                registro.put("id_perfil", idPerfil);
                registro.put("nombreUsuario", nombreUser);
                registro.put("tituloReceta", tituloReceta);
                registro.put("tipoPlato", tipoPlato);
                registro.put("dificultad", dificultad);
                registro.put("elaboracion", elaboracion);
                registro.put("productoHero", productoHero);
                registro.put("foto", foto);
                registro.put("ingredientePrincipal", ingredientePrincipal);
                registro.put("todosIngredientes", ingredientes);
                 
                if (noExiste2(c, idReceta)) {
                        bd.insert("MisReceta", null, registro); // para insertas la información en nuestra base de datos
                } else {
                        //Actualizamos la receta por su idReceta
                        bd.update("MisReceta", registro, "idReceta = " + idReceta, null);
                }

                bd.close();
        }
	

	/**
	 * Toggles the stored favourite flag of recipe id and returns the new value: a stored 0, or no
	 * row at all since the local value starts at 0, gives 1, and anything else gives 0. The read
	 * and the write use separate helpers and handles. When no row matches, the update changes
	 * nothing but 1 is still returned.
	 */
	public int favorita(Context c,int id) {
	        //Recupero el estado de la receta
                AdminSQLiteOpenHelper admin2 = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
                SQLiteDatabase db2 = admin2.getReadableDatabase();
                String valores_recuperar[] = {"isFav"};
                Cursor c2 = db2.query("receta", valores_recuperar, "idReceta=" +id,null, null, null, null, null);

                // This local variable shadows the field, so the object's own isFav is never
                // changed here.
                int isFav = 0;
                if(c2 != null && c2.moveToFirst()) {
                        isFav = c2.getInt(0);
                }
                db2.close();
                c2.close();
                
                //Defino el nuevo estado
                isFav = (isFav == 0) ? 1 : 0;
                  
                //Actualizo el estado
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
		SQLiteDatabase bd = admin.getWritableDatabase();
		ContentValues registro = new ContentValues(); 
		registro.put("isFav", isFav);
		// The where clause uses the id parameter, not this object's idReceta.
		bd.update("receta", registro, "idReceta = " + id, null);
                bd.close();
		return isFav;
	}
	
        /**
         * Reads the stored favourite flag without changing it and returns 0 when no row has that
         * id. Like favorita it uses the id parameter rather than this object's idReceta.
         */
        public int isFav(Context c, int id) {
                //Recupero el estado de la receta
                AdminSQLiteOpenHelper admin2 = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
                SQLiteDatabase db2 = admin2.getReadableDatabase();
                String valores_recuperar[] = {"isFav"};
                Cursor c2 = db2.query("receta", valores_recuperar, "idReceta=" +id,null, null, null, null, null);
                int isFav = 0;
                if(c2 != null && c2.moveToFirst()) {
                        isFav = c2.getInt(0);
                }
                db2.close();
                c2.close();
                
                return isFav;
        }
	/**
	 * Counts receta rows with the given idReceta and returns true only when the count is 0; Save
	 * uses it to choose between insert and update.
	 */
	public static boolean noExiste(Context c, int idReceta) {
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
		SQLiteDatabase bd = admin.getWritableDatabase();
		String consulta = "select count(*) from receta where idReceta = "+ idReceta;
		SQLiteStatement statement = bd.compileStatement(consulta);
		long count = statement.simpleQueryForLong();
		statement.close();
		bd.close();
		return (count == 0);
	}
	/**
	 * Same count against MisReceta, used by SaveMIreceta.
	 */
	public static boolean noExiste2(Context c, int idReceta) {
                AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
                SQLiteDatabase bd = admin.getWritableDatabase();
                String consulta = "select count(*) from MisReceta where idReceta = "+ idReceta;
                SQLiteStatement statement = bd.compileStatement(consulta);
                long count = statement.simpleQueryForLong();
                statement.close();
                bd.close();
                return (count == 0);
        }
	
	
	/**
	 * Loads every receta row except the one whose idReceta equals idDia, highest votos first, and
	 * returns an empty list when none match. Fields are filled by column position, so the select
	 * list and the getInt or getString indexes must stay in step. tipoPlato and productoHero are
	 * assigned directly, so the setter mapping is not applied to stored values.
	 */
	public static List<Receta> getRecetas(Context c, int idDia) {
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
                SQLiteDatabase bd = admin.getWritableDatabase();
		String consulta = "SELECT idReceta, id_perfil, nombreUsuario, tituloReceta, dificultad, elaboracion, votos, productoHero, foto, ingredientePrincipal, todosIngredientes, comentarios, isFav, tipoPlato, eshero, comencont FROM receta where idReceta!='"
                                        + idDia
                                        + "' ORDER BY votos DESC";
		Cursor fila = bd.rawQuery(consulta, null);
		List<Receta> recetas = new ArrayList<Receta>();
		if (fila.moveToFirst()) {
			//bucle
			do {
			    Receta receta = new Receta();
			    receta.idReceta = fila.getInt(0);
			    receta.idPerfil = fila.getInt(1);
			    receta.nombreUser = fila.getString(2);
			    receta.tituloReceta = fila.getString(3);
			    receta.dificultad = fila.getInt(4);
			    receta.elaboracion = fila.getString(5);
			    receta.votos = fila.getInt(6);
			    receta.productoHero = fila.getInt(7);
			    receta.foto = fila.getString(8);
			    receta.ingredientePrincipal = fila.getInt(9);
			    receta.ingredientes = fila.getString(10);
			    receta.comentarios = fila.getString(11);
			    receta.isFav = fila.getInt(12);
			    receta.tipoPlato = fila.getInt(13);
			    // Index 14 is eshero and 15 is comencont; recetaDia omits eshero, so its last
			    // index differs from this one.
			    receta.esHero = fila.getInt(14);
			    receta.comentcont = fila.getInt(15);
			    recetas.add(receta);
			} while (fila.moveToNext());
		}
		fila.close();
		bd.close();
		return recetas;

	}
	
        /**
         * Loads the receta row with the given id into a new Receta. With no match the object keeps
         * its field defaults, for example idReceta 0 and tipoPlato 1. If several rows matched, the
         * loop would leave the last row's values. eshero is not selected, so esHero stays 1.
         */
        public static Receta recetaDia(Context c, int id) {

                Receta recetaDia = new Receta();

                AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
                SQLiteDatabase bd = admin.getWritableDatabase();

                String consulta = "select idReceta, id_perfil, nombreUsuario, tituloReceta, dificultad, elaboracion, votos, productoHero, foto, ingredientePrincipal, todosIngredientes, comentarios, isFav, tipoPlato, comencont from receta where idReceta='" + id + "'";
                Cursor fila = bd.rawQuery(consulta, null);
                if (fila.moveToFirst()) {
                    // bucle
                    do {
                        recetaDia.idReceta = fila.getInt(0);
                        recetaDia.idPerfil = fila.getInt(1);
                        recetaDia.nombreUser = fila.getString(2);
                        recetaDia.tituloReceta = fila.getString(3);
                        recetaDia.dificultad = fila.getInt(4);
                        recetaDia.elaboracion = fila.getString(5);
                        recetaDia.votos = fila.getInt(6);
                        recetaDia.productoHero = fila.getInt(7);
                        recetaDia.foto = fila.getString(8);
                        recetaDia.ingredientePrincipal = fila.getInt(9);
                        recetaDia.ingredientes = fila.getString(10);
                        recetaDia.comentarios = fila.getString(11);
                        recetaDia.isFav = fila.getInt(12);
                        recetaDia.tipoPlato = fila.getInt(13);
                        recetaDia.comentcont = fila.getInt(14);
                    } while (fila.moveToNext());
                }
                fila.close();
                bd.close();
                return recetaDia;

        }
	
	/**
	 * Loads all MisReceta rows ordered by idactividad descending, a column SaveMIreceta does not
	 * write. votos, comentarios, isFav, esHero and comentcont are not selected and keep their
	 * defaults.
	 */
	public static List<Receta> getMISRecetas(Context c) {
                AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
                SQLiteDatabase bd = admin.getWritableDatabase();
                String consulta = "select idReceta, id_perfil, nombreUsuario, tituloReceta, dificultad, elaboracion, productoHero, foto, ingredientePrincipal, todosIngredientes, tipoPlato from MisReceta ORDER BY idactividad DESC";
                Cursor fila = bd.rawQuery(consulta, null);
                List<Receta> recetas = new ArrayList<Receta>();
                if (fila.moveToFirst()) {
                        //bucle
                        do {
                            Receta receta = new Receta();
                            receta.idReceta = fila.getInt(0);
                            receta.idPerfil = fila.getInt(1);
                            receta.nombreUser = fila.getString(2);
                            receta.tituloReceta = fila.getString(3);
                            receta.dificultad = fila.getInt(4);
                            receta.elaboracion = fila.getString(5);
                            receta.productoHero = fila.getInt(6);
                            receta.foto = fila.getString(7);
                            receta.ingredientePrincipal = fila.getInt(8);
                            receta.ingredientes = fila.getString(9);
                            receta.tipoPlato = fila.getInt(10);
                            recetas.add(receta);
                        } while (fila.moveToNext());
                }
                fila.close();
                bd.close();
                return recetas;

        }
	
	/**
	 * Deletes the receta row with the given id. The string goes through Integer.parseInt first, so
	 * a non-numeric or null id throws NumberFormatException before any delete runs.
	 */
	public static void borraRecetas(Context c, String id) {
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
		SQLiteDatabase db = admin.getWritableDatabase();
		int id2 = Integer.parseInt(id);
		db.delete("receta", "idReceta=" + id2, null);
		db.close();
	}
	
	/**
	 * Empties MisReceta: a null where clause deletes every row.
	 */
	public static void borraMisRecetas(Context c) {
                AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
                SQLiteDatabase db = admin.getWritableDatabase();
                db.delete("MisReceta", null, null);
                db.close();
        }

	/**
	 * Toggles megusta for this object's idReceta and returns the state before the toggle. It
	 * returns true if the recipe was liked and is now set to 0, or false if it was not and is now
	 * set to 1. No matching row reads as 0, so false is returned and the update affects nothing.
	 */
	public boolean meGusta(Context c) {
		boolean votada = false;
		int voto = 0;

		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
		SQLiteDatabase bd = admin.getWritableDatabase();

		String consulta = "select megusta from receta where idReceta='"
				+ this.getIdReceta() + "'";

		Cursor fila = bd.rawQuery(consulta, null);
		// If several rows matched, the value from the last one read wins.
		if (fila.moveToFirst()) {
			// bucle
			do {
				voto= fila.getInt(0);
			} while (fila.moveToNext());
		}
		
		if (voto != 0) {
			votada = true;
			ContentValues registro = new ContentValues();
			registro.put("megusta", 0);//actualizo megusta a 0-->desmarco me gusta
			bd.update("receta", registro, "idReceta = " + idReceta, null);
		} else {
			ContentValues registro = new ContentValues();
			registro.put("megusta", 1);//actualizo megusta a 1-->marco me gusta
			bd.update("receta", registro, "idReceta = " + idReceta, null);
		}

		fila.close();
		bd.close();
		
		return votada;
	}
	
	/**
	 * Read-only counterpart of meGusta: true when the stored megusta is non-zero, false when it is
	 * 0 or no row matches.
	 */
	public boolean isGusta(Context c) {
		boolean votada = false;
		int voto = 0;

		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
		SQLiteDatabase bd = admin.getWritableDatabase();

		String consulta = "select megusta from receta where idReceta='"
				+ this.getIdReceta() + "'";

		Cursor fila = bd.rawQuery(consulta, null);
		if (fila.moveToFirst()) {
			// bucle
			do {
				voto= fila.getInt(0);
			} while (fila.moveToNext());
		}
		
		if (voto != 0) {
			votada = true;
		}
		
		fila.close();
		bd.close();
		
		return votada;
	}
	
	/**
	 * Returns the votos column for this recipe's idReceta, or 0 when no row matches; the in-memory
	 * votos field is neither read nor updated.
	 */
	public int numVotos(Context c) {
		int voto = 0;

		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(c, "administracion", null, 1);
		SQLiteDatabase bd = admin.getWritableDatabase();

		String consulta = "select votos from receta where idReceta='"
				+ this.getIdReceta() + "'";

		Cursor fila = bd.rawQuery(consulta, null);
		if (fila.moveToFirst()) {
			// bucle
			do {
				voto= fila.getInt(0);
			} while (fila.moveToNext());
		}
		
		fila.close();
		bd.close();

		return voto;
		
	}
 }
