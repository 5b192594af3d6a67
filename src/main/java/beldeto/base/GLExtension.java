/*
 * Names OpenGL and WGL extensions as enum constants, grouped by vendor prefix; each constant's
 * name() is spelled exactly like the extension identifier. Ordinals follow declaration order, so
 * inserting a constant shifts the ordinals of all later ones.
 */
package beldeto.base;

public enum GLExtension {
	/**
	 * Sits ahead of the ARB group below, though it shares its prefix.
	 */
	GL_ARB_multitexture,

	/**
	 * Adds GL_ADD texture env mode.
	 */
	GL_EXT_texture_env_add,

	/**
	 * Used when glLockArraysEXT is supported
	 */
	GL_EXT_compiled_vertex_array,

	/**
	 * S3 Texture Compression
	 */
	GL_S3_s3tc,

	/**
	 * ARB
	 */
	GL_ARB_depth_texture,
			/**
			 * These continue the ARB group; the javadoc above applies to GL_ARB_depth_texture
			 * only.
			 */
			GL_ARB_fragment_program, GL_ARB_fragment_program_shadow,
			GL_ARB_fragment_shader, GL_ARB_multisample,
			GL_ARB_occlusion_query, GL_ARB_point_parameters,
			GL_ARB_point_sprite, GL_ARB_shader_objects,
			GL_ARB_shading_language_100, GL_ARB_shadow, GL_ARB_shadow_ambient,
			GL_ARB_texture_border_clamp, GL_ARB_texture_compression,
			GL_ARB_texture_cube_map, GL_ARB_texture_env_add,
			GL_ARB_texture_env_combine, GL_ARB_texture_env_crossbar,
			GL_ARB_texture_env_dot3, GL_ARB_texture_mirrored_repeat,
			GL_ARB_transpose_matrix, GL_ARB_vertex_blend,
			GL_ARB_vertex_buffer_object, GL_ARB_vertex_program,
			GL_ARB_vertex_shader, GL_ARB_window_pos, GL_ARB_draw_buffers,

	/**
	 * ATI
	 */
	GL_ATI_draw_buffers,
			GL_ATI_element_array, GL_ATI_envmap_bumpmap,
			GL_ATI_fragment_shader, GL_ATI_map_object_buffer,
			GL_ATI_separate_stencil, GL_ATI_texture_env_combine3,
			GL_ATI_texture_float, GL_ATI_texture_mirror_once,
			GL_ATI_vertex_array_object, GL_ATI_vertex_attrib_array_object,
			/**
			 * ATIX-prefixed constants are kept with the ATI group.
			 */
			GL_ATI_vertex_streams, GL_ATIX_texture_env_combine3,
			GL_ATIX_texture_env_route,
			GL_ATIX_vertex_shader_output_point_size,
	
	/**
	 * EXT
	 */
	GL_EXT_abgr, GL_EXT_bgra,
			/**
			 * Continuation of the EXT group started on the line above.
			 */
			GL_EXT_blend_color, GL_EXT_blend_func_separate,
			GL_EXT_blend_minmax, GL_EXT_blend_subtract,
			GL_EXT_clip_volume_hint, GL_EXT_draw_range_elements,
			GL_EXT_fog_coord, GL_EXT_framebuffer_object,
			GL_EXT_multi_draw_arrays, GL_EXT_packed_pixels,
			GL_EXT_point_parameters, GL_EXT_rescale_normal,
			GL_EXT_secondary_color, GL_EXT_separate_specular_color,
			GL_EXT_shadow_funcs, GL_EXT_stencil_wrap,
			GL_EXT_texgen_reflection, GL_EXT_texture3D,
			GL_EXT_texture_compression_s3tc, GL_EXT_texture_cube_map,
			GL_EXT_texture_edge_clamp, GL_EXT_texture_env_combine,
			GL_EXT_texture_env_dot3, GL_EXT_texture_filter_anisotropic,
			GL_EXT_texture_lod_bias, GL_EXT_texture_mirror_clamp,
			GL_EXT_texture_object, GL_EXT_texture_rectangle,
			GL_EXT_vertex_array, GL_EXT_vertex_shader,
	
	/**
	 * HP
	 */
	GL_HP_occlusion_test,

	/**
	 * NV
	 */
	GL_NV_blend_square,
			/**
			 * Further NV constants, undocumented.
			 */
			GL_NV_occlusion_query, GL_NV_texgen_reflection,

	/**
	 * SGI
	 */
	GL_SGI_color_matrix,
			/**
			 * SGIS-prefixed constants are listed under the SGI group.
			 */
			GL_SGIS_generate_mipmap, GL_SGIS_multitexture,
			GL_SGIS_texture_border_clamp, GL_SGIS_texture_edge_clamp,
			GL_SGIS_texture_lod,
	
	/**
	 * SUN
	 */
	GL_SUN_multi_draw_arrays,

	/**
	 * WIN
	 */
	GL_WIN_swap_hint, WGL_EXT_extensions_string,
			/**
			 * Uses the WGL prefix like WGL_EXT_extensions_string, not GL.
			 */
			WGL_EXT_swap_control
}
