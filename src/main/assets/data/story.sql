INSERT INTO story (num, title, "desc", cate) VALUES ('2001', 'A hundred days on the scale', 'A reader weighed in every morning for a hundred days.', 1);
INSERT INTO story (num, title, "desc", cate) VALUES ('2002', 'Half an hour after dinner', 'A walk after dinner became a habit and five kilos went.', 2);
INSERT INTO story (num, title, "desc", cate) VALUES ('2003', 'One sweet drink less', 'What changed when water took the place of soda.', 1);
