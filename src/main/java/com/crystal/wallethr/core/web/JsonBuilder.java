/*
 * Reflection-based serializer that builds a Gson JSON tree from an object graph. getJson picks a
 * branch by runtime type: lists go through getJsonArray element by element, simple values become
 * JsonPrimitive, and any other object goes to getJsonObject. getJsonObject has getAllFields copy
 * the fields of the class, then of each superclass, into one JsonObject. Nested values call back
 * into getJson, so the graph must be free of cycles.
 */
package com.crystal.wallethr.core.web;

import android.util.Log;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.annotation.DateFormat;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class JsonBuilder {
	public String toJson(Object src) {		
		// src must not be null, since getJson returns Java null for it and toString is then called
		// on null.
		return getJson(src).toString();		
	}	
	
	/**
	 * Strings, numbers, booleans, characters and enum constants (by name) become primitives here. Lists become arrays, and everything
	 * else is reflected field by field.
	 */
	public JsonElement getJson(Object src) {
		// Inside getJsonArray a null element still takes a slot, becoming JSON null through
		// JsonArray.add.
		if (src == null)
			return null;	
		if (src instanceof List<?>)
			return getJsonArray((List<?>)src);
		if (src instanceof String)
			return new JsonPrimitive(src.toString());
		if (src instanceof Integer)
			return new JsonPrimitive((Integer)src);
		if (src instanceof Double)
			return new JsonPrimitive((Double)src);
		if (src instanceof Number)
			return new JsonPrimitive((Number)src);
		if (src instanceof Boolean)
			return new JsonPrimitive((Boolean)src);
		if (src instanceof Character)
			return new JsonPrimitive((Character)src);
		if (src instanceof Enum<?>)
			return new JsonPrimitive(((Enum<?>)src).name());
		return getJsonObject(src);
	}
	
	private JsonObject getJsonObject(Object src) {		
		JsonObject json = new JsonObject();		
	    getAllFields(src, json, src.getClass());
		return json;		
	}
	
	// Serializes public instance fields and instance fields annotated with @SerializedName, walking up the class hierarchy
	public void getAllFields(Object src, JsonObject json, Class<?> cls) {		
     	for (Field field : cls.getDeclaredFields()) {  
     		try {			
 				// Made accessible first so private fields carrying @SerializedName can be read.
 				field.setAccessible(true);
 				if (Modifier.isStatic(field.getModifiers()))
 					continue;
 				String name = field.getName();
 				SerializedName names = field.getAnnotation(SerializedName.class);
 				// @SerializedName both renames the key and pulls in a non-public field;
 				// unannotated non-public fields are skipped.
 				if (names != null) {
 					name = names.value();
 				} else if (!Modifier.isPublic(field.getModifiers())){
 					continue;
 				}
 				
 				// Types match by exact name, so a subclass such as java.sql.Timestamp falls
 				// through to the generic branch and is reflected as an object.
 				if (field.getType().getName().equals(Date.class.getName())) {
 					boolean hasAnnotation = field.isAnnotationPresent(DateFormat.class);
 					try {
 						// With @DateFormat the annotation's pattern is used, otherwise
 						// DateTimeHelper.ISO_FORMAT; a null date writes no key in either case.
 						if (hasAnnotation) {
 							DateFormat dateFormat = field.getAnnotation(DateFormat.class);
 							Date date = (Date)field.get(src);
 							if (date != null) {
 								json.addProperty(name, new SimpleDateFormat(dateFormat == null ? "dd/MM/yyyy" : dateFormat.format()).format(date));
 							}
 						} else {
 							Date date = (Date)field.get(src);
 							if (date != null) {
 								json.addProperty(name, DateTimeHelper.ISO_FORMAT.format(date));
 							}
 						}
 					} catch (Exception ignored) { }
 				} else if (field.getType().getName().equals(UUID.class.getName())) {
 					try {
 						UUID guid = (UUID)field.get(src);
 						if (guid != null) {
 							json.addProperty(name, guid.toString());
 						}
 					} catch (Exception ignored) { }
 				} else if (field.getType().getName().equals(String.class.getName())) { 					
 					// Unlike the branches below, a null String is not skipped: addProperty stores
 					// it as JSON null.
 					json.addProperty(name, (String)field.get(src));
 				} else if (field.getType().getName().equals(Boolean.class.getName()) 
 						|| field.getType().getName().equals(boolean.class.getName())) {
 					// The null checks only matter for boxed fields; primitive fields always have a
 					// value and are written.
 					if (field.get(src) != null) {
 						json.addProperty(name, (Boolean) field.get(src));
 					}
 				} else if (field.getType().getName().equals(Integer.class.getName()) 
 						|| field.getType().getName().equals(int.class.getName())) {
 					if (field.get(src) != null) {
 						json.addProperty(name, (Integer) field.get(src));
 					}
 				} else if (field.getType().getName().equals(Float.class.getName()) 
 						|| field.getType().getName().equals(float.class.getName())) {
 					if (field.get(src) != null) {
 						json.addProperty(name, (Float) field.get(src));
 					}
 				} else if (field.getType().getName().equals(Double.class.getName()) 
 						|| field.getType().getName().equals(double.class.getName())) {
 					if (field.get(src) != null) {
 						json.addProperty(name, (Double) field.get(src));
 					}
 				} else if (field.getType().getName().equals(Long.class.getName()) 
 						|| field.getType().getName().equals(long.class.getName())) {
 					if (field.get(src) != null) {
 						json.addProperty(name, (Long) field.get(src));
 					}
 				} else if (field.getType().getName().equals(Short.class.getName()) 
 						|| field.getType().getName().equals(short.class.getName())) {
 					if (field.get(src) != null) {
 						json.addProperty(name, (Short) field.get(src));
 					}
 				} else if (field.getType().getName().equals(Byte.class.getName()) 
 						|| field.getType().getName().equals(byte.class.getName())) {
 					if (field.get(src) != null) {
 						json.addProperty(name, (Byte) field.get(src));
 					}
 				} else {     			
     				if (field.get(src) != null)
     					json.add(name, getJson(field.get(src)));
     			}     			
     		} catch (Exception e) { Log.e("sdf","sdfsd",e); }     		
	    }	   
        // Then repeats for the superclass into the same JsonObject; when a superclass field has
        // the same JSON name as a subclass field, the superclass value is written later and
        // replaces it.
        if (cls.getSuperclass() != null && !cls.getSuperclass().getName().equals(Object.class))
        	getAllFields(src, json, cls.getSuperclass());        
	}
	
	public JsonElement getJsonArray(List<?> src) {
		JsonArray json = new JsonArray();
		for (Object o : src) {
			json.add(getJson(o));
		}
		return json;
	}
}
